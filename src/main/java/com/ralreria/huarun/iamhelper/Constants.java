/*
 * Shared integer codes and two strings, held as compile-time constants. The int codes work as
 * switch labels. Every value from 1 to 27 except 20 appears exactly once, and most names end with
 * their own value. Because these are static final constants, their values are inlined into each
 * class that reads them, so changing one means recompiling those readers.
 */
package com.ralreria.huarun.iamhelper;

public final class Constants {
    public static final int CODE_SDK_REGISTER_SUCCESS_9 = 9;
    public static final int CODE_SDK_REGISTER_FAILURE_10 = 10;
    public static final int CODE_SDK_REGISTER_UNREGISTERED_11 = 11;
    public static final int CODE_QUEST_DATA_3 = 3;
    public static final int CODE_QUEST_DATA_4 = 4;
    public static final int CODE_QUEST_DATA_5 = 5;
    public static final int CODE_QUEST_MEET_LIST_6 = 6;
    public static final int CODE_QUEST_MEET_DETAIL_7 = 7;
    public static final int CODE_QUEST_MEET_LIST_8 = 8;
    public static final int CODE_SDK_REGISTER_START_12 = 12;
    public static final int CODE_QUEST_MEET_UPDARE_13 = 13;
    public static final int CODE_QUEST_MEET_UPDARE_SUCCESS_14 = 14;
    public static final int CODE_QUEST_MEET_LIJI_SUCCESS_15 = 15;
    public static final int CODE_QUEST_ERROR_16 = 16;
    public static final int CODE_QUEST_SUCCESS_MESSAGE_ERROR_17 = 17;
    public static final int CODE_QUEST_SUCCESS_MESSAGE_SUCCESS_18 = 18;
    public static final int CODE_QUEST_CANSHU_ERROR_19 = 19;
    public static final int CODE_QUEST_DATA_21 = 21;
    public static final int CODE_SAVEDATA_22 = 22;
    /**
     * These are the only two codes whose names carry no numeric suffix. Values 1 and 2 must stay
     * distinct from the other codes.
     */
    public static final int CODE_LOGIN_SUCCESS = 1;
    public static final int CODE_RESERVATION_SUCCESS = 2;
    public static final int CODE_EXIT_23 = 23;
    public static final int CODE_INTENT_24 = 24;
    public static final int CODE_EDIT_SUCCESS_25 = 25;
    public static final int CALL_STATE_OFFHOOK_27 = 27;
    public static final int CODE_USER_INFO_SUCCESS_26 = 26;

    public static final String KEY_ACCOUNT_NAME = "username";
    /**
     * Base address of the login service, inlined as a literal wherever it is read.
     */
    public static final String SERVER = "https://login.iam.example/ngiam-rst/cas";
}
