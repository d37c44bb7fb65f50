/*
 * Gson maps the data object of the float info reply onto these fields by name. The object then
 * rides an Intent to KyzhWealActivity, which is why both it and User are Serializable. nav_1 and
 * nav_3 are kept as two lists; KyzhWealActivity joins them, nav_1 first, and either list is null
 * when the reply omits it.
 */
package com.tellerel.sdk2.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The float info reply: the player and the navs of the float menu.
 */
public class UserBallBean implements Serializable {
    private User user;
    private ArrayList<Nav> nav_1;
    private ArrayList<Nav> nav_3;

    public User getUser() {
        return user;
    }

    public ArrayList<Nav> getNav_1() {
        return nav_1;
    }

    public ArrayList<Nav> getNav_3() {
        return nav_3;
    }

    /**
     * The strings stay as the server sent them, so coin is shown as text and never parsed.
     * coin_pay and bind_pay stay false when the reply lacks them.
     */
    public static class User implements Serializable {
        private String head;
        private String pet_name;
        private String user_name;
        private String coin;
        private String coin_name;
        private boolean coin_pay;
        private String bind;
        private String bind_name;
        private boolean bind_pay;
        private String bind_url;

        public String getHead() {
            return head;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCoin() {
            return coin;
        }

        public String getCoin_name() {
            return coin_name;
        }

        public boolean getCoin_pay() {
            return coin_pay;
        }

        public String getBind() {
            return bind;
        }

        public String getBind_name() {
            return bind_name;
        }

        public boolean getBind_pay() {
            return bind_pay;
        }

        public String getBind_url() {
            return bind_url;
        }
    }
}
