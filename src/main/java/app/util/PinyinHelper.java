/*
 * Converts a string to space-separated lowercase tokens. Each CJK ideograph in the handled range
 * whose looked-up index is positive becomes the element of G at that index, the ideographic zero
 * becomes "ling", and every other character is kept as is. The index comes from getGlyphWidth,
 * which picks one of three packed table pairs by the character's offset from 19968 and rebuilds a
 * 9-bit value with readSampleBit. codeTable is filled once at class load by putCode with syllable
 * strings mapped to negative integer codes; toPinyin does not read it.
 */
package app.util;

import java.util.LinkedHashMap;

import app.editor.util.EditorUtils;
import app.debug.CollageDebugFlags;
import checks.ParamChecks;

public abstract class PinyinHelper {
    /**
     * Keyed by syllable string and valued by boxed int code; the linked map iterates in insertion
     * order, and the capacity of 500 is only an initial sizing hint for the 396 entries added
     * below.
     */
    public static final LinkedHashMap codeTable = new LinkedHashMap(500);

    static {
        // Codes rise from -20319 here to -10254 in the last entry, each higher than the one
        // before, so iterating the map yields them in ascending order; a new entry has to go
        // between neighbours whose codes bracket it to keep that.
        putCode(-20319, "a");
        putCode(-20317, "ai");
        putCode(-20304, "an");
        putCode(-20295, "ang");
        putCode(-20292, "ao");
        putCode(-20283, "ba");
        putCode(-20265, "bai");
        putCode(-20257, "ban");
        putCode(-20242, "bang");
        putCode(-20230, "bao");
        putCode(-20051, "bei");
        putCode(-20036, "ben");
        putCode(-20032, "beng");
        putCode(-20026, "bi");
        putCode(-20002, "bian");
        putCode(-19990, "biao");
        putCode(-19986, "bie");
        putCode(-19982, "bin");
        putCode(-19976, "bing");
        putCode(-19805, "bo");
        putCode(-19784, "bu");
        putCode(-19775, "ca");
        putCode(-19774, "cai");
        putCode(-19763, "can");
        putCode(-19756, "cang");
        putCode(-19751, "cao");
        putCode(-19746, "ce");
        putCode(-19741, "ceng");
        putCode(-19739, "cha");
        putCode(-19728, "chai");
        putCode(-19725, "chan");
        putCode(-19715, "chang");
        // From chang at -19715 to chao at -19540 the code jumps by 175; such larger steps recur
        // through the table, while many neighbouring entries differ by less than 20.
        putCode(-19540, "chao");
        putCode(-19531, "che");
        putCode(-19525, "chen");
        putCode(-19515, "cheng");
        putCode(-19500, "chi");
        putCode(-19484, "chong");
        putCode(-19479, "chou");
        putCode(-19467, "chu");
        putCode(-19289, "chuai");
        putCode(-19288, "chuan");
        putCode(-19281, "chuang");
        putCode(-19275, "chui");
        putCode(-19270, "chun");
        putCode(-19263, "chuo");
        putCode(-19261, "ci");
        putCode(-19249, "cong");
        putCode(-19243, "cou");
        putCode(-19242, "cu");
        putCode(-19238, "cuan");
        putCode(-19235, "cui");
        putCode(-19227, "cun");
        putCode(-19224, "cuo");
        putCode(-19218, "da");
        putCode(-19212, "dai");
        putCode(-19038, "dan");
        putCode(-19023, "dang");
        putCode(-19018, "dao");
        putCode(-19006, "de");
        putCode(-19003, "deng");
        putCode(-18996, "di");
        putCode(-18977, "dian");
        putCode(-18961, "diao");
        putCode(-18952, "die");
        putCode(-18783, "ding");
        putCode(-18774, "diu");
        putCode(-18773, "dong");
        putCode(-18763, "dou");
        putCode(-18756, "du");
        putCode(-18741, "duan");
        putCode(-18735, "dui");
        putCode(-18731, "dun");
        putCode(-18722, "duo");
        // e, en and er sit at -18710, -18697 and -18696, so the last two are one apart; a key can
        // be any length, down to single letters such as a, e and o.
        putCode(-18710, "e");
        putCode(-18697, "en");
        putCode(-18696, "er");
        putCode(-18526, "fa");
        putCode(-18518, "fan");
        putCode(-18501, "fang");
        putCode(-18490, "fei");
        putCode(-18478, "fen");
        putCode(-18463, "feng");
        putCode(-18448, "fo");
        putCode(-18447, "fou");
        putCode(-18446, "fu");
        putCode(-18239, "ga");
        putCode(-18237, "gai");
        putCode(-18231, "gan");
        putCode(-18220, "gang");
        putCode(-18211, "gao");
        putCode(-18201, "ge");
        putCode(-18184, "gei");
        putCode(-18183, "gen");
        putCode(-18181, "geng");
        putCode(-18012, "gong");
        putCode(-17997, "gou");
        putCode(-17988, "gu");
        putCode(-17970, "gua");
        putCode(-17964, "guai");
        putCode(-17961, "guan");
        putCode(-17950, "guang");
        putCode(-17947, "gui");
        putCode(-17931, "gun");
        putCode(-17928, "guo");
        putCode(-17922, "ha");
        putCode(-17759, "hai");
        putCode(-17752, "han");
        putCode(-17733, "hang");
        putCode(-17730, "hao");
        putCode(-17721, "he");
        putCode(-17703, "hei");
        putCode(-17701, "hen");
        putCode(-17697, "heng");
        putCode(-17692, "hong");
        putCode(-17683, "hou");
        putCode(-17676, "hu");
        putCode(-17496, "hua");
        putCode(-17487, "huai");
        putCode(-17482, "huan");
        putCode(-17468, "huang");
        putCode(-17454, "hui");
        putCode(-17433, "hun");
        putCode(-17427, "huo");
        putCode(-17417, "ji");
        putCode(-17202, "jia");
        putCode(-17185, "jian");
        putCode(-16983, "jiang");
        putCode(-16970, "jiao");
        putCode(-16942, "jie");
        putCode(-16915, "jin");
        putCode(-16733, "jing");
        putCode(-16708, "jiong");
        putCode(-16706, "jiu");
        putCode(-16689, "ju");
        putCode(-16664, "juan");
        putCode(-16657, "jue");
        putCode(-16647, "jun");
        putCode(-16474, "ka");
        putCode(-16470, "kai");
        putCode(-16465, "kan");
        putCode(-16459, "kang");
        putCode(-16452, "kao");
        putCode(-16448, "ke");
        putCode(-16433, "ken");
        putCode(-16429, "keng");
        putCode(-16427, "kong");
        putCode(-16423, "kou");
        putCode(-16419, "ku");
        putCode(-16412, "kua");
        putCode(-16407, "kuai");
        putCode(-16403, "kuan");
        putCode(-16401, "kuang");
        putCode(-16393, "kui");
        putCode(-16220, "kun");
        putCode(-16216, "kuo");
        putCode(-16212, "la");
        putCode(-16205, "lai");
        putCode(-16202, "lan");
        putCode(-16187, "lang");
        putCode(-16180, "lao");
        putCode(-16171, "le");
        putCode(-16169, "lei");
        putCode(-16158, "leng");
        putCode(-16155, "li");
        putCode(-15959, "lia");
        putCode(-15958, "lian");
        putCode(-15944, "liang");
        putCode(-15933, "liao");
        putCode(-15920, "lie");
        putCode(-15915, "lin");
        putCode(-15903, "ling");
        putCode(-15889, "liu");
        putCode(-15878, "long");
        putCode(-15707, "lou");
        putCode(-15701, "lu");
        // lv is placed by its code between lu and luan rather than by spelling, so the map's order
        // is by code and not alphabetical; nv below follows the same rule.
        putCode(-15681, "lv");
        putCode(-15667, "luan");
        putCode(-15661, "lue");
        putCode(-15659, "lun");
        putCode(-15652, "luo");
        putCode(-15640, "ma");
        putCode(-15631, "mai");
        putCode(-15625, "man");
        putCode(-15454, "mang");
        putCode(-15448, "mao");
        putCode(-15436, "me");
        putCode(-15435, "mei");
        putCode(-15419, "men");
        putCode(-15416, "meng");
        putCode(-15408, "mi");
        putCode(-15394, "mian");
        putCode(-15385, "miao");
        putCode(-15377, "mie");
        putCode(-15375, "min");
        putCode(-15369, "ming");
        putCode(-15363, "miu");
        putCode(-15362, "mo");
        putCode(-15183, "mou");
        putCode(-15180, "mu");
        putCode(-15165, "na");
        putCode(-15158, "nai");
        putCode(-15153, "nan");
        putCode(-15150, "nang");
        putCode(-15149, "nao");
        putCode(-15144, "ne");
        putCode(-15143, "nei");
        putCode(-15141, "nen");
        putCode(-15140, "neng");
        putCode(-15139, "ni");
        putCode(-15128, "nian");
        putCode(-15121, "niang");
        putCode(-15119, "niao");
        putCode(-15117, "nie");
        putCode(-15110, "nin");
        putCode(-15109, "ning");
        putCode(-14941, "niu");
        putCode(-14937, "nong");
        putCode(-14933, "nu");
        putCode(-14930, "nv");
        putCode(-14929, "nuan");
        putCode(-14928, "nue");
        putCode(-14926, "nuo");
        putCode(-14922, "o");
        putCode(-14921, "ou");
        putCode(-14914, "pa");
        putCode(-14908, "pai");
        putCode(-14902, "pan");
        putCode(-14894, "pang");
        putCode(-14889, "pao");
        putCode(-14882, "pei");
        putCode(-14873, "pen");
        putCode(-14871, "peng");
        putCode(-14857, "pi");
        putCode(-14678, "pian");
        putCode(-14674, "piao");
        putCode(-14670, "pie");
        putCode(-14668, "pin");
        putCode(-14663, "ping");
        putCode(-14654, "po");
        putCode(-14645, "pu");
        putCode(-14630, "qi");
        putCode(-14594, "qia");
        putCode(-14429, "qian");
        putCode(-14407, "qiang");
        putCode(-14399, "qiao");
        putCode(-14384, "qie");
        putCode(-14379, "qin");
        putCode(-14368, "qing");
        putCode(-14355, "qiong");
        putCode(-14353, "qiu");
        putCode(-14345, "qu");
        putCode(-14170, "quan");
        putCode(-14159, "que");
        putCode(-14151, "qun");
        putCode(-14149, "ran");
        putCode(-14145, "rang");
        putCode(-14140, "rao");
        putCode(-14137, "re");
        putCode(-14135, "ren");
        putCode(-14125, "reng");
        putCode(-14123, "ri");
        putCode(-14122, "rong");
        putCode(-14112, "rou");
        putCode(-14109, "ru");
        putCode(-14099, "ruan");
        putCode(-14097, "rui");
        putCode(-14094, "run");
        putCode(-14092, "ruo");
        putCode(-14090, "sa");
        putCode(-14087, "sai");
        putCode(-14083, "san");
        putCode(-13917, "sang");
        putCode(-13914, "sao");
        putCode(-13910, "se");
        putCode(-13907, "sen");
        putCode(-13906, "seng");
        putCode(-13905, "sha");
        putCode(-13896, "shai");
        putCode(-13894, "shan");
        putCode(-13878, "shang");
        putCode(-13870, "shao");
        putCode(-13859, "she");
        putCode(-13847, "shen");
        putCode(-13831, "sheng");
        putCode(-13658, "shi");
        putCode(-13611, "shou");
        putCode(-13601, "shu");
        putCode(-13406, "shua");
        putCode(-13404, "shuai");
        putCode(-13400, "shuan");
        putCode(-13398, "shuang");
        putCode(-13395, "shui");
        putCode(-13391, "shun");
        putCode(-13387, "shuo");
        putCode(-13383, "si");
        putCode(-13367, "song");
        putCode(-13359, "sou");
        putCode(-13356, "su");
        putCode(-13343, "suan");
        putCode(-13340, "sui");
        putCode(-13329, "sun");
        putCode(-13326, "suo");
        putCode(-13318, "ta");
        putCode(-13147, "tai");
        putCode(-13138, "tan");
        putCode(-13120, "tang");
        putCode(-13107, "tao");
        putCode(-13096, "te");
        putCode(-13095, "teng");
        putCode(-13091, "ti");
        putCode(-13076, "tian");
        putCode(-13068, "tiao");
        putCode(-13063, "tie");
        putCode(-13060, "ting");
        putCode(-12888, "tong");
        putCode(-12875, "tou");
        putCode(-12871, "tu");
        putCode(-12860, "tuan");
        putCode(-12858, "tui");
        putCode(-12852, "tun");
        putCode(-12849, "tuo");
        putCode(-12838, "wa");
        putCode(-12831, "wai");
        putCode(-12829, "wan");
        putCode(-12812, "wang");
        putCode(-12802, "wei");
        putCode(-12607, "wen");
        putCode(-12597, "weng");
        putCode(-12594, "wo");
        putCode(-12585, "wu");
        putCode(-12556, "xi");
        putCode(-12359, "xia");
        putCode(-12346, "xian");
        putCode(-12320, "xiang");
        putCode(-12300, "xiao");
        putCode(-12120, "xie");
        putCode(-12099, "xin");
        putCode(-12089, "xing");
        putCode(-12074, "xiong");
        putCode(-12067, "xiu");
        putCode(-12058, "xu");
        putCode(-12039, "xuan");
        putCode(-11867, "xue");
        putCode(-11861, "xun");
        putCode(-11847, "ya");
        putCode(-11831, "yan");
        putCode(-11798, "yang");
        putCode(-11781, "yao");
        putCode(-11604, "ye");
        putCode(-11589, "yi");
        putCode(-11536, "yin");
        putCode(-11358, "ying");
        putCode(-11340, "yo");
        putCode(-11339, "yong");
        putCode(-11324, "you");
        putCode(-11303, "yu");
        putCode(-11097, "yuan");
        putCode(-11077, "yue");
        putCode(-11067, "yun");
        putCode(-11055, "za");
        putCode(-11052, "zai");
        putCode(-11045, "zan");
        putCode(-11041, "zang");
        putCode(-11038, "zao");
        putCode(-11024, "ze");
        putCode(-11020, "zei");
        putCode(-11019, "zen");
        putCode(-11018, "zeng");
        putCode(-11014, "zha");
        putCode(-10838, "zhai");
        putCode(-10832, "zhan");
        putCode(-10815, "zhang");
        putCode(-10800, "zhao");
        putCode(-10790, "zhe");
        putCode(-10780, "zhen");
        putCode(-10764, "zheng");
        putCode(-10587, "zhi");
        putCode(-10544, "zhong");
        putCode(-10533, "zhou");
        putCode(-10519, "zhu");
        putCode(-10331, "zhua");
        putCode(-10329, "zhuai");
        putCode(-10328, "zhuan");
        putCode(-10322, "zhuang");
        putCode(-10315, "zhui");
        putCode(-10309, "zhun");
        putCode(-10307, "zhuo");
        putCode(-10296, "zi");
        putCode(-10281, "zong");
        putCode(-10274, "zou");
        putCode(-10270, "zu");
        putCode(-10262, "zuan");
        putCode(-10260, "zui");
        putCode(-10256, "zun");
        // The last entry, zuo at -10254, has the highest code; the block makes 396 putCode calls
        // in total.
        putCode(-10254, "zuo");
    }

    public static String toPinyin(String str) {
        if (str == null) {
            return "";
        }
        // An empty string skips the loop and is returned unchanged after lowercasing.
        if (str.length() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            int i = 0;
            while (i < str.length()) {
                char charAt = str.charAt(i);
                // A char counts as hanzi only when it lies in 19968..40869 with a positive index
                // from getGlyphWidth, or is 12295; for in-range chars the index is computed here
                // and again at the lookup.
                boolean notHanzi = true;
                String token;
                // CJK unified ideographs with a known reading, or the ideographic zero
                if ((19968 <= charAt && charAt <= 40869 && getGlyphWidth(charAt) > 0) || 12295 == charAt) {
                    notHanzi = false;
                }
                if (notHanzi) {
                    // Non-hanzi chars pass through one at a time, so plain text is spaced too:
                    // "ab" comes out as "a b".
                    token = String.valueOf(charAt);
                } else if (12295 == charAt) {
                    token = "LING";
                } else {
                    // The index here is a 9-bit value from 1 to 511, since zero was excluded by
                    // the test above.
                    token = com.bumptech.glide.d_2.G[getGlyphWidth(charAt)];
                }
                stringBuffer.append(token);
                // A space follows every token except the last, so n chars give n tokens and n - 1
                // spaces; for "A" then 12295 the buffer holds "A LING".
                if (i != str.length() - 1) {
                    stringBuffer.append(" ");
                }
                i++;
            }
            str = stringBuffer.toString();
        }
        if (str == null) {
            return "";
        }
        // Lowercasing the whole result turns "A LING" into "a ling", and also lowercases any
        // passed-through Latin letters.
        return str.toLowerCase();
    }

    /**
     * Stores the syllable as key and the code as value; a syllable put twice keeps its first
     * position in iteration order but takes the later code.
     */
    public static void putCode(int i, String str) {
        codeTable.put(str, new Integer(i));
    }

    // Low byte comes from source, the ninth bit from the packed bit array.
    public static short readSampleBit(byte[] auBuffer, byte[] source, int tpos) {
        // Bit tpos lives in byte tpos / 8 of auBuffer and is tested with the mask at F[tpos % 8];
        // for tpos 13 that is byte 1 with F[5], and if that bit is set and source[13] is 42, the
        // result is 42 | 256 = 298.
        int byteIndex = tpos / 8;
        // The & 0xFF keeps source bytes unsigned, so a stored -1 reads as 255 and results stay
        // within 0..511.
        return (((auBuffer[byteIndex] & com.bumptech.glide.d_2.F[tpos % 8]) == 0) ? ((short) (source[tpos] & 0xFF)) : (short) ((source[tpos] & 0xFF) | 256));
    }

    /**
     * Maps a char to a table index by its offset i from 19968: offsets 0..6999 read the
     * CollageDebugFlags tables at i, 7000..13999 the ParamChecks tables at i - 7000, and larger
     * offsets the c_2 tables at i - 14000.
     */
    public static int getGlyphWidth(char c) {
        int i = c - 19968;
        if (i >= 0 && i < 7000) {
            return readSampleBit(CollageDebugFlags.highBits, CollageDebugFlags.lowBytes, i);
        }
        // Once the first test fails, 7000 > i holds only for negative i; toPinyin calls this only
        // for chars from 19968 up, so there i is never negative. For 40869, the top of toPinyin's
        // range, i is 20901 and the c_2 tables are read at 6901.
        if (7000 > i || i >= 14000) {
            return readSampleBit(com.bumptech.glide.c_2.n, com.bumptech.glide.c_2.o, i - 14000);
        }
        // Example: char 19968 + 7005 gives i of 7005, which is read from the ParamChecks tables at
        // 5.
        return readSampleBit(ParamChecks.highBits, ParamChecks.lowBytes, i - 7000);
    }
}
