/*
 * Builds a fixed catalog of decorations as string rows, and opens an app's store listing. Each row
 * is {name, left1, left2, right1, right2}: a name label followed by four slots, each holding an
 * emoji string or null for an empty slot. Rows are assembled through two buildRow overloads,
 * mostly from code points converted by codePointToString, with a few entries given as literal
 * characters. openStorePage does not use the catalog; it only launches a view intent.
 */
package org.velvelin.melody.navbars.navbar.e;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiCatalog {

    /**
     * Rebuilds every row on each call, so each caller gets fresh arrays. Wrapping Arrays.asList in
     * an ArrayList gives a list that can grow or shrink, which the fixed-size asList view cannot.
     * The first row, "rien", has all four slots null, and the order of the rows is the order of
     * the list.
     */
    public static List<String[]> getEmojiList() {
        String[][] rows = new String[][]{buildRow("rien", null, null), buildRow("cochon prout", null, codePointToString(128022), codePointToString(128168), null), buildRow("content", null, codePointToString(128513), codePointToString(128513), null), buildRow("mdr", codePointToString(128514), codePointToString(128514)), buildRow("langue", codePointToString(128523), codePointToString(128523)), buildRow("coeurs dans les yeux", codePointToString(128525), codePointToString(128525)), buildRow("peur", codePointToString(128560), codePointToString(128561)), buildRow("peur2", codePointToString(128561), codePointToString(128561)), buildRow("chat mdr", codePointToString(128569), codePointToString(128569)), buildRow("mask", codePointToString(128567), codePointToString(128567)), buildRow("chat bisou", codePointToString(128573), codePointToString(128573)), buildRow("clap", codePointToString(128588), codePointToString(128588)), buildRow("priere", codePointToString(128591), codePointToString(128591)), buildRow("citrouille", codePointToString(127875), codePointToString(127875)), buildRow("sapin de noel", codePointToString(127876), codePointToString(127876)), buildRow("sapin et pere noel", null, codePointToString(127876), codePointToString(127877), null), buildRow("fete", codePointToString(127881), codePointToString(127881)), buildRow("coccinelle", codePointToString(128030), codePointToString(128030)), buildRow("pomme", codePointToString(127822), codePointToString(127822)), buildRow("melon", codePointToString(127816), codePointToString(127816)), buildRow("peche", codePointToString(127825), codePointToString(127825)), buildRow("lunettes de soleil", codePointToString(128526), codePointToString(128526)), buildRow("sleeping face", codePointToString(128564), codePointToString(128564)), buildRow("soleil lune", codePointToString(127774), null, null, codePointToString(127770)), buildRow("bisous", codePointToString(128139), codePointToString(128139)), buildRow("basketball", codePointToString(127936), codePointToString(127936)), buildRow("gateau anniversaire", codePointToString(127874), codePointToString(127874)), buildRow("100", codePointToString(128175), codePointToString(128175)), buildRow("money bag", codePointToString(128176), codePointToString(128176)), buildRow("pedestrian bath", null, codePointToString(128694), codePointToString(128704), null), buildRow("eclair", "⚡", "⚡"), buildRow("cocktail", codePointToString(127864), codePointToString(127864)), buildRow("biere", codePointToString(127866), codePointToString(127867), codePointToString(127867), codePointToString(127866)), buildRow("balloon", codePointToString(127880), codePointToString(127880)), buildRow("bomb", null, codePointToString(128163), codePointToString(128165), null), buildRow("bouquet", codePointToString(128144), codePointToString(128144)), buildRow("nail polish", codePointToString(128133), codePointToString(128133)), buildRow("ok ok", codePointToString(128076), codePointToString(128076)), buildRow("fisted hand sign", null, codePointToString(128074), codePointToString(128074), null), buildRow("snowboarder", codePointToString(127938), codePointToString(127938)), buildRow("swimmer", codePointToString(127946), codePointToString(127946)), buildRow("lollipop", codePointToString(127853), codePointToString(127853)), buildRow("shooting star", codePointToString(127776), codePointToString(127776)), buildRow("glowing star", codePointToString(127775), codePointToString(127775)), buildRow("french fries", codePointToString(127839), codePointToString(127839)), buildRow("love love love", "❤", "❤", "❤", "❤"), buildRow("sleeping symbol", codePointToString(128164), codePointToString(128164)), buildRow("revolving hearts", null, codePointToString(128158), codePointToString(128158), null), buildRow("revolving hearts all", codePointToString(128158), codePointToString(128158)), buildRow("kiss", null, codePointToString(128143), codePointToString(128143), null), buildRow("couple with heart", null, codePointToString(128145), codePointToString(128145), null), buildRow("kiss-heart", codePointToString(128143), codePointToString(128152), codePointToString(128145), codePointToString(128146)), buildRow("house-heart", codePointToString(128146), codePointToString(128146)), buildRow("clapping hands sign", codePointToString(128079), null, null, codePointToString(128079)), buildRow("open hands sign", codePointToString(128080), null, null, codePointToString(128080))};
        return new ArrayList<>(Arrays.asList(rows));
    }

    /**
     * Copies each side's value into both of that side's slots: buildRow("x", a, b) gives {"x", a,
     * a, b, b}, and passing null, null gives an all-empty row.
     */
    private static String[] buildRow(String name, String left, String right) {
        return buildRow(name, left, left, right, right);
    }

    /**
     * The five-argument form builds uneven rows, such as null outer slots with emojis only in the
     * inner slots, or values only in the outer slots.
     */
    private static String[] buildRow(String name, String left1, String left2, String right1, String right2) {
        return new String[]{name, left1, left2, right1, right2};
    }

    /**
     * Character.toChars yields a surrogate pair for code points above 0xFFFF and one char
     * otherwise; every code point passed here is above that limit, so each result is two chars
     * long.
     */
    private static String codePointToString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * Tries the market: scheme first. If starting that activity throws, for instance when no
     * installed app handles the scheme, the stack trace is printed and a web store URL with the
     * same id is opened instead. An exception from the second startActivity is not caught and
     * reaches the caller.
     */
    public static void openStorePage(Context context, String appPackageName) {
        Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
