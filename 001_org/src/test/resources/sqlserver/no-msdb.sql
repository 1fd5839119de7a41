-- A SQL Server without msdb (the login may not read it), for the catalog-sqlserver tests.
CREATE SCHEMA sys;
CREATE TABLE sys.databases (database_id INT, name VARCHAR(128));
INSERT INTO sys.databases VALUES (5, 'shop');

USE shop
CREATE TABLE items (id INT PRIMARY KEY);
