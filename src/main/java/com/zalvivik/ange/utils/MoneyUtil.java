/*
 * Writes a money amount in Chinese capital numerals. toBigAmt rounds the amount to whole fen and
 * splits it into yuan, jiao and fen. It builds the yuan part from four-digit sections through
 * sectionText, then adds the sign and either the jiao/fen tail or 整.
 */
package com.zalvivik.ange.utils;

public class MoneyUtil {

    private static final String[] NUM = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNIT = {"", "拾", "佰", "仟"};
    private static final String[] SECTION = {"", "万", "亿", "万亿"};

    /**
     * An amount in Chinese capital figures, rounded to the fen:
     * 123.45 -> 壹佰贰拾叁元肆角伍分, 10050 -> 壹万零伍拾元整, 0 -> 零元整.
     */
    public static String toBigAmt(double amount) {
        // Works on the absolute value in whole fen, and the sign is added back later: 1.999 gives
        // 200 fen, which becomes 贰元整.
        long fen = Math.round(Math.abs(amount) * 100);
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int f = (int) (fen % 10);

        // Whole yuan, four digits (a section) at a time from the lowest; each section below 1000
        // gets a leading 零, which is dropped again at the very front.
        String integer = "";
        for (int i = 0; yuan > 0; i++, yuan /= 10000) {
            int section = (int) (yuan % 10000);
            // An all-zero section adds one 零 only when the lower part does not already start with
            // one. For 100001000: 壹仟, then 零壹仟, then 零壹亿零壹仟, and stripping the front 零 gives
            // 壹亿零壹仟.
            if (section == 0) {
                if (integer.length() > 0 && !integer.startsWith("零")) {
                    integer = "零" + integer;
                }
            } else {
                integer = (section < 1000 ? "零" : "") + sectionText(section) + SECTION[i] + integer;
            }
        }
        if (integer.startsWith("零")) {
            integer = integer.substring(1);
        }

        StringBuilder sb = new StringBuilder();
        // fen > 0 keeps an amount that rounds to zero, such as -0.001, from printing as 负零元整.
        if (amount < 0 && fen > 0) {
            sb.append("负");
        }
        if (integer.length() > 0) {
            sb.append(integer).append("元");
        }
        if (jiao == 0 && f == 0) {
            if (integer.length() == 0) {
                sb.append("零元");
            }
            sb.append("整");
        } else {
            if (jiao > 0) {
                sb.append(NUM[jiao]).append("角");
            } else if (integer.length() > 0) {
                sb.append("零");
            }
            if (f > 0) {
                sb.append(NUM[f]).append("分");
            }
        }
        return sb.toString();
    }

    /**
     * Spells a section of 0–9999 from the thousands digit down. Leading and trailing zeros are
     * dropped, and a run of zeros between nonzero digits becomes one 零: 1005 gives 壹仟零伍 and 1200
     * gives 壹仟贰佰.
     */
    private static String sectionText(int section) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3, pow = 1000; i >= 0; i--, pow /= 10) {
            int d = section / pow % 10;
            if (d == 0) {
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(NUM[d]).append(UNIT[i]);
            }
        }
        return sb.toString();
    }
}
