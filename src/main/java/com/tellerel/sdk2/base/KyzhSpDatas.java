/*
 * Process-wide static holder for SDK state: the floating button's saved position, init and login
 * flags, identifiers, tokens and the loaded config. Every field is a public mutable static with no
 * synchronization, so any thread reading or writing them sees no locking.
 */
package com.tellerel.sdk2.base;

import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.SmallBean;

public class KyzhSpDatas {
    public static String KyzhSdkVersion="V-1.0.1";
    /**
     * A value of -1 means no position is saved yet; FloatManager then falls back to its defaults.
     */
    public static float floatX=-1;
    public static float floatY=-1;
    public static String head;
    public static String userName;
    public static Boolean HASAPPINIT=false;
    public static Boolean HASINIT=false;
    public static Boolean HASLOGIN=false;

    public static String COID="";
    public static String AUTHOR="";
    public static String PACKGAE_NAME="";
    public static String KYZHTOKEN="";
    /**
     * Address of the SDK server, e.g. http://host:port; the host sets it before the first request.
     */
    public static String KYZHHOST="";


    public static boolean KYZH_ShowFloat;

    public static SmallBean.Data.Small_list selectItem;

    public static String APPID="";

    public static String LOGINKEY = "";
   public static Config.Data KYZHCONFIG;
   public static String PAYKEY="";
}
