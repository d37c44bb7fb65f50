/*
 * Declares the shape of the init config's data. Gson fills is_coin by field name, and it stays
 * false when the JSON lacks it.
 */
package com.tellerel.sdk2.beans;

/**
 * The SDK's init config, read with Gson; KyzhSpDatas.KYZHCONFIG holds its data.
 */
public class Config {

    public static class Data {
        private boolean is_coin;

        /**
         * Whether the float menu shows the platform coin row.
         */
        public boolean getIs_coin() {
            return is_coin;
        }
    }
}
