/*
 * Orders cities by the upper-cased first letter of their pinyin, puts the letter header (cityId 0)
 * ahead of that letter's cities, and then compares full pinyin ignoring case.
 */
package info.jalnoria.aries.comparator;

import info.jalnoria.aries.bean.a2z.A2ZCityBean;

import java.util.Comparator;

/**
 * 城市按拼音首字母排序，字母标题（cityId 为 0）排在该字母的城市之前
 */
public class CityComparator implements Comparator<A2ZCityBean> {

    @Override
    public int compare(A2ZCityBean o1, A2ZCityBean o2) {
        int c = letter(o1).compareTo(letter(o2));
        if (c != 0) {
            return c;
        }
        if ((o1.cityId == 0) != (o2.cityId == 0)) {
            return o1.cityId == 0 ? -1 : 1;
        }
        return o1.cityPinyin.compareToIgnoreCase(o2.cityPinyin);
    }

    private static String letter(A2ZCityBean bean) {
        // Empty pinyin maps to "#", which sorts before A to Z because # comes earlier in character
        // order.
        return bean.cityPinyin.length() >= 1 ? bean.cityPinyin.substring(0, 1).toUpperCase() : "#";
    }
}
