/*
 * Picks the label, subtitle and description strings for a native ad by mapping the constant type,
 * fixed at construction, to argument sets for the inherited getAdsKey lookup. The same type also
 * maps to a numeric code. getLabel and getDescription pass the caller's int through as the second
 * argument, while getSubtitle always passes a fixed one. Types outside 0 to 5 fall to the default
 * branch.
 */
package ads.loader;

import android.content.Context;

import checks.ParamChecks;

public final class AdLabelProvider extends NativeAdRenderer {
    /**
     * Selects the branch in every switch below and cannot change after construction, so one
     * instance always returns strings of one kind.
     */
    public final int type;

    public AdLabelProvider(int i) {
        super();
        type = i;
    }

    @Override
    public final String getLabel(Context context, int i) {
        // Types 2, 4, 5 and the default pass the same arguments, so they give the same label for
        // the same int. Each branch validates context before the lookup.
        switch (type) {
            case 0:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6325);
            case 1:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6322);
            case 2:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6319);
            case 3:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6327);
            case 4:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6319);
            case 5:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6319);
            default:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6319);
        }
    }

    @Override
    public final String getSubtitle(Context context) {
        // As in getLabel, types 2, 4, 5 and the default yield the same subtitle, and only the
        // third argument differs between types.
        switch (type) {
            case 0:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, 4628, 6326);
            case 1:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, 4628, 6323);
            case 2:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, 4628, 6320);
            case 3:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, 4628, 6327);
            case 4:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, 4628, 6320);
            case 5:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, 4628, 6320);
            default:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, 4628, 6320);
        }
    }

    @Override
    public final String getDescription(Context context, int i) {
        // Type 3 passes the same third argument here as in getLabel, so for the same int its
        // description and label are the same.
        switch (type) {
            case 0:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6324);
            case 1:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6321);
            case 2:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6318);
            case 3:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6327);
            case 4:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6318);
            case 5:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6318);
            default:
                ParamChecks.checkParameter("context", context);
                return getAdsKey(context, i, 6318);
        }
    }

    /**
     * Returns a fixed code per type and needs no context. Unlike the string methods, all six
     * explicit types get distinct codes, and only unknown types map to the default.
     */
    public final int getTypeCode() {
        switch (type) {
            case 0:
                return 304;
            case 1:
                return 303;
            case 2:
                return 308;
            case 3:
                return 306;
            case 4:
                return 301;
            case 5:
                return 302;
            default:
                return 300;
        }
    }
}
