-- Tables the app reads and writes, as the screens' queries name them.
create table login_table (
    user_id varchar(50) primary key,
    password varchar(50) not null,
    utype varchar(10),
    dist_code varchar(20),
    dist_name varchar(100),
    block_code varchar(20),
    block_name varchar(100),
    active int
);

create table M_SHG_Target (
    dist_name varchar(100),
    block_code varchar(20),
    target int
);

create table mission_ten_lakh_shg_prev_data (
    dist_name varchar(100),
    qn1 int, qn2 int, qn3 int, qn4 int, qn5 int
);

-- one entry per block and date
create table mission_ten_lakh_shg_entry (
    dist_name varchar(100),
    dist_code varchar(20),
    block_name varchar(100),
    block_code varchar(20),
    entry_date_for datetime,
    qn1 int, qn2 int, qn3 int, qn4 int, qn5 int, qn6 int, qn7 int,
    entry_date datetime,
    entry_by varchar(50),
    unique (block_code, entry_date_for)
);

-- months Apr to Aug send '' as entry_date_for; one entry per block, year, month and date
create table mission_ten_lakh_plus_shg_entry (
    dist_name varchar(100),
    dist_code varchar(20),
    block_name varchar(100),
    block_code varchar(20),
    year varchar(4),
    month varchar(2),
    month_name varchar(10),
    entry_date_for varchar(20),
    qn1 int, qn2 int, qn3 int, qn4 int, qn5 int,
    entry_date datetime,
    entry_by varchar(50),
    unique (block_code, year, month, entry_date_for)
);
