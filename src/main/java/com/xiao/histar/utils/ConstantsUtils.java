/*
 * Holds only static constants: hex strings named as BLE commands, two token numbers, three string
 * keys, character sets, and text tables in a dictionary style keyed by device names. Most command
 * strings are BLE_STATIC followed by two more hex characters, so a new command in that family is
 * that prefix plus its own byte. Nothing here parses or checks these values, so any code that
 * reads the tables must accept the exact quoting, separators and number forms written below.
 */
package com.xiao.histar.utils;

public class ConstantsUtils {
    /**
     * The C in this value is uppercase, unlike the lowercase c in BLE_STATIC, so a case-sensitive
     * string comparison or prefix test against BLE_STATIC does not match this constant.
     */
    public static final String BLE_ACTION = "2c00deadbeefff1bC836";

    public static final String BLE_MOVE_STOP = "2c00deadbeefff1bc83f";
    public static final String BLE_MOVE_SPEED_DISABLE = "2c00deadbeefff1bc852";
    public static final String BLE_MOVE_SPEED_ENABLE = "2c00deadbeefff1bc851";

    public static final String BLE_MOVE_ROTATE = "2c00deadbeefff1bc80e";
    public static final String BLE_MOVE_DANCE = "2c00deadbeefff1bc835";

    public static final String BLE_MOVE_RIGHR_FORWARD = "2c00deadbeefff1bc80b";
    public static final String BLE_MOVE_LEFT_FORWARD = "2c00deadbeefff1bc80a";
    public static final String BLE_MOVE_FORWARD = "2c00deadbeefff1bc801";
    public static final String BLE_MOVE_RIGHR_BACK = "2c00deadbeefff1bc80d";
    public static final String BLE_MOVE_LEFT_BACK = "2c00deadbeefff1bc80c";
    public static final String BLE_MOVE_BACK = "2c00deadbeefff1bc802";
    public static final String BLE_MOVE_LEFT = "2c00deadbeefff1bc803";
    public static final String BLE_MOVE_RIGHT = "2c00deadbeefff1bc804";

    public static final String BLE_MOVE_BLIGHT_DOWN = "2c00deadbeefff1bc806";
    public static final String BLE_MOVE_BLIGHT_UP = "2c00deadbeefff1bc805";
    public static final String BLE_MOVE_RLIGHT_UP = "2c00deadbeefff1bc807";
    public static final String BLE_MOVE_RLIGHT_DOWN = "2c00deadbeefff1bc808";

    public static final String BLE_MOVE_FLASH = "2c00deadbeefff1bc830";
    public static final String BLE_MOVE_LINE = "2c00deadbeefff1bc831";
    public static final String BLE_MOVE_LIGHT = "2c00deadbeefff1bc832";
    public static final String BLE_MOVE_SOUND_CONTROL = "2c00deadbeefff1bc833";
    public static final String BLE_MOVE_SOUND = "2c00deadbeefff1bc809";
    public static final String BLE_MOVE_FIGHT = "2c00deadbeefff1bc834";
    public static final String BLE_MOVE_FOR = "2c00deadbeefff1bc837";
    /**
     * This is the shared prefix of most constants above, and adding two hex characters gives a
     * full command. For example, BLE_STATIC + "01" equals BLE_MOVE_FORWARD.
     */
    public static final String BLE_STATIC = "2c00deadbeefff1bc8";
    public static final String BLE_MOVE_VERSION = "2c00deadbeefff1bc840";
    /**
     * Only the first 16 characters match BLE_STATIC, so a test for the BLE_STATIC prefix does not
     * match this value.
     */
    public static final String BLE_MOVE_DOWNLOAD = "2c00deadbeefff1bb420";

    /**
     * These are plain ints rather than hex strings, and they are not final, so any class can
     * reassign them at runtime.
     */
    public static int TOKEN_DOWNLOAD_BYTE = 0xf1;
    public static int TOKEN_VERSION_BYTE = 0x20;
    public static final String SEND_DATA = "instructions";//发送数据
    public static final String ADDRESS = "Address";
    public static final String NAME = "Name";


    /**
     * These are instance fields, unlike the rest, so they exist only on a ConstantsUtils object.
     * hexdigits holds the ten decimal digits plus a to f in both cases, 22 characters in all.
     */
    String digits = "0123456789";
    String hexdigits = digits + "abcdefABCDEF";

    /**
     * The text is a brace-enclosed dictionary with single-quoted keys and sums such as 4+0 that
     * are never evaluated. The embedded newlines and spaces are part of the string value.
     */
    public static String device_storage = "" +
            "{\n " +
            "'digin':4+0," +
            "'digout':5+0," +
            "'analogin':2+0,\n" +
            "'tracker':4+0," +
            "'irtx':2+0," +
            "'irrx':5+0," +
            "'beeper':7+0,\n" +
            "'motor-a':5+4," +
            "'motor-b':5+4," +
            "'led':4+0," +
            "'bumper':1+0}";
    /**
     * Same dictionary style, but each name maps to one number, and the last two are written in hex
     * (0xa, 0xb). A reader of this text must therefore handle both decimal and 0x forms.
     */
    public static String device_types = "" +
            "{" +
            "'not used':0,\n" +
            "'digin': 1, " +
            "'digout': 2, " +
            "'analogin': 3,\n" +
            "'tracker': 4, " +
            "'irtx': 5, " +
            "'irrx': 6, " +
            "'beeper': 7, " +
            "'motor-a': 8, " +
            "'motor-b': 9,\n" +
            "'led': 0xa, " +
            "'bumper': 0xb" +
            "}";
    public static String lowercase = "abcdefghijklmnopqrstuvwxyz";
    public static String uppercase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * This is 26 lowercase letters, 26 uppercase letters and an underscore, 53 characters in all.
     */
    public static String LOW_UP = lowercase + uppercase + "_";
    /**
     * Four single-quoted names, each separated by a comma and a space, held in one string.
     */
    public static String special_names = "'_index', '_devices', '_timers', '_cpu'";

    /**
     * Each device key maps to a brace list of name: (n, m) pairs. Inside one device the pairs are
     * split by semicolons, while devices are split by a comma followed by a newline. The keys
     * 'index', 'devices', 'timers' and 'cpu' appear here without the leading underscore used in
     * special_names, and 'emails' repeats the field list of 'timers'.
     */
    public static String registers =
            "" +
                    "'digin': {'status': (0, 1); 'action': (1, 1); 'pulsetime': (2, 2)}," +
                    "\n'digout': {'status': (0, 1); 'action': (1, 1); 'output': (2, 1); 'pulsetime': (3, 2)}," +
                    "\n'analogin': {'level': (0, 2)}," +
                    "\n'tracker': {'status': (0, 1); 'output': (1, 1); 'lightlevel': (2, 2)}," +
                    "\n'beeper': {'status': (0, 1); 'action': (1, 1); 'freq': (2, 2);" +
                    "'duration': (4, 2); 'tune': (6, 1)}," +
                    "\n'irtx': {'action': (0, 1); 'char': (1, 1)}," +
                    "\n'irrx': {'status': (0, 1); 'action': (1, 1); 'check': (2, 1);" +
                    " 'match': (3, 1); 'char': (4, 1)}," +
                    "\n'motor-a': {'status': (0, 1); 'control': (1, 1); 'distance': (2, 2)}," +
                    "\n'motor-b': {'status': (0, 1); 'control': (1, 1); 'distance': (2, 2)}," +
                    "\n'bumper': {'status': (0, 1)}," +
                    "\n'led': {'status': (0, 1); 'output': (1, 1);" +
                    "'lightlevel': (2, 2)}," +
                    "\n'index': {'action': (0, 1); '8b1cursor': (1, 1); '8b1step': (2, 1);" +
                    "'8b1window': (3, 1); '8b2cursor': (4, 1); '8b2step': (5, 1);" +
                    "'16b1cursor': (6, 1); '16b1step': (7, 1);" +
                    "'16b1window': (8, 2); '16b2cursor': (10, 1); '16b2step': (11, 1)}," +
                    "\n'devices': {'status': (0, 1); 'action': (1, 1); 'lcdaction': (2, 1);" +
                    "'serset1': (3, 1); 'serset2': (4, 1); 'serrx': (5, 1);" +
                    "'sertx': (6, 1); 'lcdbyte': (7, 1); 'lcdrp': (8, 1);" +
                    "'lcdcp': (9, 1); 'lcdword': (10, 2); 'random': (12, 1);" +
                    "'button': (13, 1)}," +
                    "\n'timers': {'status': (0, 1); 'action': (1, 1); 'pause': (2, 2);" +
                    "'oneshot': (4, 2); 'system': (6, 4)}," +
                    "\n'emails': {'status': (0, 1); 'action': (1, 1); 'pause': (2, 2);" +
                    "'oneshot': (4, 2); 'system': (6, 4)}," +
                    "\n'cpu': {'acc': (0, 2); 'flags': (2, 1); 'counter': (3, 1);" +
                    "'pc': (4, 2); 'sp': (6, 1); 'cow': (7, 1)}";
}
