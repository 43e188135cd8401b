/*
 * Exercises PriceCalculator's static helpers on localized price strings. It covers parsing with
 * either comma or dot as the decimal mark, extracting the currency symbol, and comparing a yearly
 * price against 52 weekly ones.
 */
package com.tool.mimimicphone.vip;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class PriceCalculatorTest {

    @Test
    public void parsesBothNumberStylesAndComparesYearlyWithWeekly() {
        assertEquals(new BigDecimal("1234.56"), PriceCalculator.parseFormattedPrice("US$ 1,234.56"));
        assertEquals(new BigDecimal("1234.56"), PriceCalculator.parseFormattedPrice("1.234,56 €"));
        assertEquals("€", PriceCalculator.extractCurrencySymbol("1.234,56 €"));
        // 52.00 a year is 1.00 a week: against 2.00 a week that saves 50 %
        assertEquals(new BigDecimal("50"), PriceCalculator.calculatePriceDifferencePercentage("$52.00", "$2.00"));
        // A weekly price of zero gives 100 rather than a division error.
        assertEquals(new BigDecimal("100"), PriceCalculator.calculatePriceDifferencePercentage("$52.00", "$0"));
        // The weekly figure is formatted with a space after the symbol and two decimals.
        assertEquals("$ 1.00", PriceCalculator.divideBy52("$52.00", new BigDecimal("52.00")));
    }
}
