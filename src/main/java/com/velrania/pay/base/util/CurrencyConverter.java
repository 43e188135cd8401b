package com.velrania.pay.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts a price into US dollars with a table of units per dollar.
 */
public class CurrencyConverter {

    public static final RoundingMode DEFAULT_ROUNDING_MODE = RoundingMode.HALF_UP;

    private static final Map<String, BigDecimal> DEFAULT_RATES = new HashMap<>();

    static {
        DEFAULT_RATES.put("USD", BigDecimal.ONE);
        DEFAULT_RATES.put("EUR", new BigDecimal("0.92"));
        DEFAULT_RATES.put("GBP", new BigDecimal("0.79"));
        DEFAULT_RATES.put("JPY", new BigDecimal("150"));
        DEFAULT_RATES.put("CNY", new BigDecimal("7.2"));
        DEFAULT_RATES.put("HKD", new BigDecimal("7.8"));
    }

    /**
     * @param rates units of each currency per dollar; null uses the built-in table
     * @return the amount in dollars at 2 decimals, or null for an unknown currency
     */
    public static BigDecimal convertToUsd(BigDecimal amount, String currencyCode, Map<String, BigDecimal> rates) {
        BigDecimal rate = (rates == null ? DEFAULT_RATES : rates).get(currencyCode);
        if (amount == null || rate == null) {
            return null;
        }
        return amount.divide(rate, 2, DEFAULT_ROUNDING_MODE);
    }
}
