/*
 * Orders AlbumItem objects by their display names, resolved through the context of the given
 * AlbumProcessor. Mode 0 compares the toneless lower-case pinyin of each name, so Hanzi and Latin
 * names interleave alphabetically. Any other mode compares name lengths. Null names become an
 * empty string in mode 0 and a null length in the other modes.
 */
package com.fenvaro.photos.gallery.data.processor.album;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;

import kotlin.comparisons.ComparisonsKt;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Comparator;
import java.util.Locale;

public final class AlbumSortComparator implements Comparator {
    /**
     * 0 selects pinyin order; every other value selects length order.
     */
    public final int sortMode;
    /**
     * Used only for its context when resolving display names.
     */
    public final AlbumProcessor sortParams;

    public AlbumSortComparator(AlbumProcessor sortParams, int mode) {
        sortMode = mode;
        this.sortParams = sortParams;
    }

    /**
     * Lower-case toneless pinyin of each Hanzi, other characters kept; null gives "". (pinyin4j
     * stands in for app.util.PinyinHelper, whose syllable tables are not in the tree.)
     */
    static String toPinyin(String str) {
        if (str == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            // Passing true keeps characters that have no pinyin, such as Latin letters and digits,
            // in place; syllables are joined with a space.
            return PinyinHelper.toHanYuPinyinString(str, format, " ", true).toLowerCase();
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The exception arises only from an invalid format combination; the plain lower-cased
            // input is used then.
            return str.toLowerCase();
        }
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (sortMode) {
            case 0:
                // by the pinyin of the lower-cased display names
                AlbumItem first = (AlbumItem) obj;
                String pname = first.getDisplayName(sortParams.context);
                String lowPname = null;
                if (pname != null) {
                    lowPname = pname.toLowerCase(Locale.ROOT);
                }
                String pinyin = toPinyin(lowPname);

                AlbumItem second = (AlbumItem) obj2;
                String pname2 = second.getDisplayName(sortParams.context);
                String lowPname2 = null;
                if (pname2 != null) {
                    lowPname2 = pname2.toLowerCase(Locale.ROOT);
                }
                String pinyin2 = toPinyin(lowPname2);

                // toPinyin never returns null, so a null name becomes "" and sorts first. E.g.
                // "Zoo" gives "zoo" and "Apple" gives "apple", so Apple comes first.
                return ComparisonsKt.compareValues(pinyin, pinyin2);
            default:
                // by the length of the display names
                AlbumItem count1 = (AlbumItem) obj;
                String pname3 = count1.getDisplayName(sortParams.context);

                Integer countPname1 = null;
                if (pname3 != null) countPname1 = pname3.length();

                AlbumItem count2 = (AlbumItem) obj2;
                String pname4 = count2.getDisplayName(sortParams.context);
                Integer countPname2 = null;
                if (pname4 != null) countPname2 = pname4.length();

                // Kotlin's compareValues puts a null length before any number, so an album without
                // a name comes first; e.g. Camera (6) sorts before Screenshots (11).
                return ComparisonsKt.compareValues(countPname1, countPname2);
        }
    }
}
