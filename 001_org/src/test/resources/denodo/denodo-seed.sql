-- Two Denodo databases for the Denodo stand-in driver (each an H2 schema; H2 SQL): sales, with
-- base views and derived views (one reading hr), and hr.
create schema sales;
create schema hr;
create table sales.customers (id integer primary key, name varchar(40) not null);
comment on table sales.customers is 'People who buy';
create table sales.orders (id bigint primary key, customer_id integer references sales.customers (id), total decimal(10, 2));
create view sales.order_totals as select customer_id, sum(total) as total from sales.orders group by customer_id;
comment on view sales.order_totals is 'Totals per customer';
create table hr.staff (id integer, name varchar(40));
create view sales.staff_names as select name from hr.staff;
