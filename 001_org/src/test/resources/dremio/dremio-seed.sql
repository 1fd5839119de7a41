-- A Dremio instance for the Flight SQL stand-in driver (H2 SQL; each Dremio schema, dotted or
-- not, is an H2 schema): a physical table of source pg and views of spaces sales and marketing.
create schema "pg.public";
create schema sales;
create schema "sales.q1";
create schema marketing;
create table "pg.public".orders (id integer primary key, customer_id integer, total decimal(10, 2));
create view sales.order_totals as select customer_id, sum(total) as total from "pg.public".orders group by customer_id;
create view "sales.q1".big_orders as select id, total from "pg.public".orders where total > 100;
create view marketing.campaigns as select customer_id from sales.order_totals;
