/*
 * Declares only the nesting SmallBean.Data.Small_list; none of these types has any fields.
 */
package com.tellerel.sdk2.beans;

/**
 * The player's small accounts; KyzhSpDatas.selectItem holds the chosen one.
 */
public class SmallBean {

    public static class Data {

        public static class Small_list {
        }
    }
}
