-- A SQL Server for the catalog-sqlserver tests, served by the JDBC stand-in
-- (org.garvora.stubs.jdbc.sqlserver.SqlServerStubDriver): master lists the databases, msdb holds
-- the SQL Server Agent jobs, sales the user tables with the system views the collector reads.
CREATE SCHEMA sys;
CREATE TABLE sys.databases (database_id INT, name VARCHAR(128));
INSERT INTO sys.databases VALUES (1, 'master'), (2, 'tempdb'), (3, 'model'), (4, 'msdb'), (5, 'sales');

USE msdb
CREATE TABLE sysoperators (id INT, name VARCHAR(128));
INSERT INTO sysoperators VALUES (1, 'dba');
CREATE TABLE syscategories (category_id INT, name VARCHAR(128));
INSERT INTO syscategories VALUES (3, 'Database Maintenance');
CREATE TABLE sysjobs (job_id UNIQUEIDENTIFIER, name VARCHAR(128), enabled TINYINT, description VARCHAR(512), start_step_id INT,
  category_id INT, version_number INT, notify_level_eventlog INT, notify_level_email INT, notify_level_netsend INT,
  notify_level_page INT, delete_level INT, notify_email_operator_id INT, notify_netsend_operator_id INT, notify_page_operator_id INT);
INSERT INTO sysjobs VALUES ('6f1c2a3b-0000-4000-8000-000000000001', 'Nightly load', 1, 'Loads the orders', 1, 3, 4, 2, 2, 0, 0, 0, 1, 0, 0);
CREATE TABLE sysjobsteps (job_id UNIQUEIDENTIFIER, step_id INT, step_name VARCHAR(128), subsystem VARCHAR(40), command VARCHAR(4000),
  flags INT, additional_parameters VARCHAR(4000), cmdexec_success_code INT, on_success_action TINYINT, on_success_step_id INT,
  on_fail_action TINYINT, on_fail_step_id INT, database_name VARCHAR(128), database_user_name VARCHAR(128), retry_attempts INT,
  retry_interval INT, os_run_priority INT, output_file_name VARCHAR(200), last_run_outcome INT, last_run_duration INT,
  last_run_retries INT, last_run_date INT, last_run_time INT, proxy_id INT);
INSERT INTO sysjobsteps VALUES
  ('6f1c2a3b-0000-4000-8000-000000000001', 1, 'Load orders', 'TSQL', 'INSERT INTO orders SELECT * FROM staging_orders', 0, NULL, 0, 4, 2, 2, 0, 'sales', NULL, 0, 0, 0, NULL, 1, 12, 0, 20240105, 10000, NULL),
  ('6f1c2a3b-0000-4000-8000-000000000001', 2, 'Archive files', 'CmdExec', 'archive.cmd', 0, NULL, 0, 1, 0, 2, 0, NULL, NULL, 3, 5, 0, 'C:\logs\archive.txt', 0, 3, 1, 20240105, 10012, 2);

USE sales
CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(40) NOT NULL);
CREATE TABLE orders (id BIGINT PRIMARY KEY, customer_id INT REFERENCES customers (id), total DECIMAL(10, 2));
CREATE VIEW order_totals AS SELECT customer_id, SUM(total) AS total FROM orders GROUP BY customer_id;
CREATE TABLE syspublications (name VARCHAR(128), description VARCHAR(255), allow_push BIT, allow_pull BIT, allow_anonymous BIT,
  enabled_for_internet BIT, retention INT);
INSERT INTO syspublications VALUES ('sales_pub', 'Orders to the warehouse', 1, 0, 0, 0, 336);
CREATE SCHEMA sys;
CREATE TABLE sys.schemas (schema_id INT, name VARCHAR(128));
INSERT INTO sys.schemas VALUES (1, 'dbo');
CREATE TABLE sys.objects (object_id INT, name VARCHAR(128), schema_id INT, type CHAR(2));
INSERT INTO sys.objects VALUES (101, 'customers', 1, 'U'), (102, 'orders', 1, 'U'), (103, 'order_totals', 1, 'V');
CREATE TABLE sys.columns (object_id INT, column_id INT, name VARCHAR(128));
INSERT INTO sys.columns VALUES (101, 1, 'id'), (101, 2, 'name');
CREATE TABLE sys.sql_modules (object_id INT, definition VARCHAR(4000));
INSERT INTO sys.sql_modules VALUES (103, 'CREATE VIEW order_totals AS SELECT customer_id, SUM(total) AS total FROM orders GROUP BY customer_id');
CREATE TABLE sys.extended_properties (class TINYINT, major_id INT, minor_id INT, name VARCHAR(128), value VARCHAR(7500));
INSERT INTO sys.extended_properties VALUES (1, 101, 0, 'MS_Description', 'People who buy'), (1, 101, 2, 'Owner', 'Sales team');
CREATE TABLE sys.dm_db_index_usage_stats (database_id INT, object_id INT, index_id INT, user_seeks BIGINT, user_scans BIGINT,
  user_lookups BIGINT, user_updates BIGINT, last_user_seek DATETIME, last_user_scan DATETIME, last_user_lookup DATETIME, last_user_update DATETIME);
INSERT INTO sys.dm_db_index_usage_stats VALUES
  (5, 101, 1, 10, 2, 0, 3, '2024-01-05 09:00:00', '2024-01-05 11:30:00', NULL, '2024-01-04 08:00:00'),
  (5, 101, 2, 4, 0, 0, 1, '2024-01-05 10:00:00', NULL, NULL, '2024-01-05 07:00:00'),
  (9, 102, 1, 99, 0, 0, 0, NULL, NULL, NULL, NULL);
