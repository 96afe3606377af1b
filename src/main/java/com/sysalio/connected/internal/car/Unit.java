/*
 * Converts values from the car's normalized metric units into display units. Each nested enum
 * covers one quantity, and each of its constants overrides convert with its own formula, using the
 * shared mile and gallon factors. Converting a zero consumption returns zero instead of dividing
 * by it.
 */
package com.sysalio.connected.internal.car;

/**
 * The units the car displays values in. Values come normalized (metric: l/100km, kWh/100km,
 * km, litres, degrees Celsius, bar); {@code convert} turns a normalized value into the unit.
 */
public final class Unit {

    private Unit() {
    }

    /**
     * The international mile, exactly 1.609344 km.
     */
    private static final double KM_PER_MILE = 1.609344;

    /**
     * The imperial gallon, exactly 4.54609 litres.
     */
    private static final double LITERS_PER_GALLON_UK = 4.54609;

    /**
     * The US liquid gallon, exactly 3.785411784 litres.
     */
    private static final double LITERS_PER_GALLON_US = 3.785411784;

    public enum AirPressure {
        BAR {
            @Override
            public double convert(double bar) {
                return bar;
            }
        };

        public abstract double convert(double bar);
    }

    public enum Consumption {
        L_PER_100KM {
            @Override
            public double convert(double litersPer100Km) {
                return litersPer100Km;
            }
        },
        KM_PER_L {
            @Override
            public double convert(double litersPer100Km) {
                // Inverse of the input: 5 l/100km gives 100 / 5 = 20 km/l; a zero input maps to 0
                // instead of infinity.
                return litersPer100Km == 0 ? 0 : 100.0 / litersPer100Km;
            }
        },
        MPG_UK {
            @Override
            public double convert(double litersPer100Km) {
                // Miles per UK gallon: 100 times litres per gallon, over km per mile times the
                // input. For 5 l/100km that is 454.609 / 8.04672, about 56.5 mpg.
                return litersPer100Km == 0 ? 0
                        : 100.0 * LITERS_PER_GALLON_UK / (KM_PER_MILE * litersPer100Km);
            }
        },
        MPG_US {
            @Override
            public double convert(double litersPer100Km) {
                // Same formula with the US gallon: 5 l/100km gives 378.5411784 / 8.04672, about
                // 47.04 mpg.
                return litersPer100Km == 0 ? 0
                        : 100.0 * LITERS_PER_GALLON_US / (KM_PER_MILE * litersPer100Km);
            }
        };

        public abstract double convert(double litersPer100Km);
    }

    public enum ElectricConsumption {
        KWH_100KM {
            @Override
            public double convert(double kwhPer100Km) {
                return kwhPer100Km;
            }
        },
        MI_KWH {
            @Override
            public double convert(double kwhPer100Km) {
                // Miles per kWh: 15 kWh/100km gives 100 / (1.609344 × 15) = 100 / 24.14016, about
                // 4.14 mi/kWh; zero maps to 0.
                return kwhPer100Km == 0 ? 0 : 100.0 / (KM_PER_MILE * kwhPer100Km);
            }
        },
        KM_KWH {
            @Override
            public double convert(double kwhPer100Km) {
                // Inverse of the input: 20 kWh/100km gives 5 km/kWh; zero maps to 0.
                return kwhPer100Km == 0 ? 0 : 100.0 / kwhPer100Km;
            }
        };

        public abstract double convert(double kwhPer100Km);
    }

    public enum Distance {
        KILOMETERS {
            @Override
            public double convert(double km) {
                return km;
            }
        },
        MILES {
            @Override
            public double convert(double km) {
                // For example, 100 km gives about 62.14 miles.
                return km / KM_PER_MILE;
            }
        };

        public abstract double convert(double km);
    }

    public enum Fuel {
        LITERS {
            @Override
            public double convert(double liters) {
                return liters;
            }
        },
        GALONS_UK {
            @Override
            public double convert(double liters) {
                // For example, 45.4609 litres gives 10 UK gallons.
                return liters / LITERS_PER_GALLON_UK;
            }
        },
        GALONS_US {
            @Override
            public double convert(double liters) {
                return liters / LITERS_PER_GALLON_US;
            }
        };

        public abstract double convert(double liters);
    }

    public enum Temperature {
        CELSIUS {
            @Override
            public double convert(double celsius) {
                return celsius;
            }
        },
        FAHRENHEIT {
            @Override
            public double convert(double celsius) {
                // For example, 20 °C gives 20 × 9 / 5 + 32 = 68 °F.
                return celsius * 9.0 / 5.0 + 32.0;
            }
        };

        public abstract double convert(double celsius);
    }
}
