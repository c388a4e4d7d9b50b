/*
 * Joins two strings; a null argument becomes the text "null".
 */
package app.util;

public class StringUtil {
    public static String concat(String a,String b){
        return a+b;
    }
}
