CREATE TABLE IF NOT EXISTS Market (
    Symbol VARCHAR(32) NOT NULL,
    Exchange VARCHAR(32) NOT NULL,
    Name VARCHAR(255),
    SymbolType VARCHAR(32),
    PriceAdjusted DOUBLE PRECISION,
    Revenue DOUBLE PRECISION,
    TotalAssets DOUBLE PRECISION,
    OperatingCashFlow DOUBLE PRECISION,
    DividendYield DOUBLE PRECISION,
    ReturnOnEquity DOUBLE PRECISION,
    ProfitMargin DOUBLE PRECISION,
    PriceEarnings DOUBLE PRECISION,
    DebtToEquity DOUBLE PRECISION,
    RevenueGrowth DOUBLE PRECISION,
    PRIMARY KEY (Symbol, Exchange)
)
