/*
 * Maps each FilterType value to the things that represent it: a label color, a display name, a
 * thumbnail and an ImageFilter instance. All members are static, so callers use the class as a
 * lookup table keyed by the enum. getAllTypes returns the types in declaration order, so position
 * i in that array holds the type whose ordinal is i, which is also the slot getFilter uses in its
 * shared cache. The three resource lookups switch on the enum constant, while getFilter switches
 * on the raw ordinal, so reordering the enum changes which filter class each constant builds.
 */
package com.LanreLia.perfectbeautymakeup;

import android.content.Context;

import org.filter.AmaroFilter;
import org.filter.BrannanFilter;
import org.filter.EarlybirdFilter;
import org.filter.Filter1977;
import org.filter.HefeFilter;
import org.filter.HudsonFilter;
import org.filter.ImageFilter;
import org.filter.InkwellFilter;
import org.filter.LomofiFilter;
import org.filter.LordKelvinFilter;
import org.filter.NashvilleFilter;
import org.filter.NormalFilter;
import org.filter.RiseFilter;
import org.filter.SierraFilter;
import org.filter.SutroFilter;
import org.filter.ToasterFilter;
import org.filter.ValenciaFilter;
import org.filter.WaldenFilter;
import org.filter.XproIIFilter;

public class FilterHelper extends jp.co.cyberagent.android.gpuimage.GPUImageFilter {

    /**
     * One slot per FilterType ordinal, allocated on the first getFilter call; each slot keeps the
     * last filter built for that type, and slot 0 stays null because no case assigns it.
     */
    private static ImageFilter[] filterCache;
    /**
     * Built once by getAllTypes and then returned as the same array on every call, so a caller
     * that writes into it changes what later callers see.
     */
    private static FilterType[] filterTypes;

    /**
     * Declaration order matters: getFilter uses these ordinals (0 to 17) as case labels and cache
     * indexes, and getAllTypes lists the constants in the same order.
     */
    public enum FilterType {
            IFNormalFilter,
            IFAmaroFilter,
            IFRiseFilter,
            IFHudsonFilter,
            IFXproIIFilter,
            IFSierraFilter,
            IFLomofiFilter,
            IFEarlybirdFilter,
            IFSutroFilter,
            IFToasterFilter,
            IFBrannanFilter,
            IFInkwellFilter,
            IFWaldenFilter,
            IFHefeFilter,
            IFValenciaFilter,
            IFNashvilleFilter,
            IF1977Filter,
            IFLordKelvinFilter;
    }

    /**
     * A null argument throws NullPointerException at the switch; the default branch reuses
     * IFNormalFilter's light grey, so a constant added without a case falls back to grey.
     */
    public static int getColorResId(FilterType filterType) {
        int colorId;
        switch(filterType) {
            case IFNormalFilter:
                colorId = R.color.filter_color_grey_light;
                break;
            // Grouped labels share one color resource, so changing that resource recolors every
            // type in the group, e.g. IFAmaroFilter and IFRiseFilter together.
            case IFAmaroFilter:
            case IFRiseFilter:
                colorId = R.color.filter_color_red_dark;
                break;
            case IFHudsonFilter:
            case IFXproIIFilter:
                colorId = R.color.filter_color_brown_light;
                break;
            case IFSierraFilter:
            case IFLomofiFilter:
                colorId = R.color.filter_color_green_dark;
                break;
            case IFEarlybirdFilter:
                colorId = R.color.filter_color_blue_dark;
                break;
            case IFSutroFilter:
            case IFToasterFilter:
                colorId = R.color.filter_color_brown;
                break;
            case IFBrannanFilter:
                colorId = R.color.filter_color_blue_dark_dark;
                break;
            case IFInkwellFilter:
            case IFWaldenFilter:
            case IFHefeFilter:
                colorId = R.color.filter_color_blue;
                break;
            case IFValenciaFilter:
                colorId = R.color.filter_color_red;
                break;
            case IFNashvilleFilter:
                colorId = R.color.filter_color_pink;
                break;
            case IF1977Filter:
            case IFLordKelvinFilter:
                colorId = R.color.filter_color_brown_dark;
                break;
            default:
                colorId = R.color.filter_color_grey_light;
        }
        return colorId;
    }

    /**
     * Each type gets its own display string; IFNormalFilter maps to the filter_none label, which
     * the default branch also uses for any constant without a case.
     */
    public static int getNameResId(FilterType filterType) {
        int stringId;
        switch(filterType) {
            case IFNormalFilter:
                stringId = R.string.filter_none;
                break;
            case IFAmaroFilter:
                stringId = R.string.filter_amaro;
                break;
            case IFRiseFilter:
                stringId = R.string.filter_rise;
                break;
            case IFHudsonFilter:
                stringId = R.string.filter_hudson;
                break;
            case IFXproIIFilter:
                stringId = R.string.filter_xproii;
                break;
            case IFSierraFilter:
                stringId = R.string.filter_sierra;
                break;
            case IFLomofiFilter:
                stringId = R.string.filter_lomo;
                break;
            case IFEarlybirdFilter:
                stringId = R.string.filter_Earlybird;
                break;
            case IFSutroFilter:
                stringId = R.string.filter_sutro;
                break;
            case IFToasterFilter:
                stringId = R.string.filter_toastero;
                break;
            case IFBrannanFilter:
                stringId = R.string.filter_brannan;
                break;
            case IFInkwellFilter:
                stringId = R.string.filter_inkwell;
                break;
            case IFWaldenFilter:
                stringId = R.string.filter_walden;
                break;
            case IFHefeFilter:
                stringId = R.string.filter_hefe;
                break;
            case IFValenciaFilter:
                stringId = R.string.filter_valencia;
                break;
            case IFNashvilleFilter:
                stringId = R.string.filter_nashville;
                break;
            case IF1977Filter:
                stringId = R.string.filter_n1977;
                break;
            case IFLordKelvinFilter:
                stringId = R.string.filter_kevin;
                break;
            default:
                stringId = R.string.filter_none;
        }
        return stringId;
    }

    /**
     * Lazily fills the shared array on the first call and returns that same instance afterwards;
     * index and ordinal agree, e.g. index 13 holds IFHefeFilter.
     */
    public static FilterType[] getAllTypes() {
        try {
            if (filterTypes == null) {
                // Order here must stay identical to the enum declaration, because an index from
                // this array is paired with getFilter's ordinal-indexed cache.
                filterTypes = new FilterType[] {
                    FilterType.IFNormalFilter,
                    FilterType.IFAmaroFilter,
                    FilterType.IFRiseFilter,
                    FilterType.IFHudsonFilter,
                    FilterType.IFXproIIFilter,
                    FilterType.IFSierraFilter,
                    FilterType.IFLomofiFilter,
                    FilterType.IFEarlybirdFilter,
                    FilterType.IFSutroFilter,
                    FilterType.IFToasterFilter,
                    FilterType.IFBrannanFilter,
                    FilterType.IFInkwellFilter,
                    FilterType.IFWaldenFilter,
                    FilterType.IFHefeFilter,
                    FilterType.IFValenciaFilter,
                    FilterType.IFNashvilleFilter,
                    FilterType.IF1977Filter,
                    FilterType.IFLordKelvinFilter
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterTypes;
    }

    /**
     * Builds a new filter for the requested type on every call, stores it in that type's cache
     * slot and returns the slot; the cache only answers on its own when construction throws, in
     * which case the earlier instance, or null, comes back.
     */
    public static ImageFilter getFilter(Context context, FilterType filterType) {
        if (filterCache == null) {
            // Sized 18 to match the number of FilterType constants, so every ordinal from 0 to 17
            // has a slot.
            filterCache = new ImageFilter[18];
        }
        // Any Throwable from a filter constructor, errors included, is swallowed so the method
        // still returns from the cache.
        try {
            // ordinal 0 (IFNormalFilter) gets no filter
            switch(filterType.ordinal()) {
                // Case labels are ordinals, not constants: IFAmaroFilter has ordinal 1 and
                // IFLordKelvinFilter ordinal 17; e.g. IFHefeFilter (13) builds a HefeFilter into
                // filterCache[13].
                case 1:
                    filterCache[filterType.ordinal()] = new AmaroFilter(context);
                    break;
                case 2:
                    filterCache[filterType.ordinal()] = new RiseFilter(context);
                    break;
                case 3:
                    filterCache[filterType.ordinal()] = new HudsonFilter(context);
                    break;
                case 4:
                    filterCache[filterType.ordinal()] = new XproIIFilter(context);
                    break;
                case 5:
                    filterCache[filterType.ordinal()] = new SierraFilter(context);
                    break;
                case 6:
                    filterCache[filterType.ordinal()] = new LomofiFilter(context);
                    break;
                case 7:
                    filterCache[filterType.ordinal()] = new EarlybirdFilter(context);
                    break;
                case 8:
                    filterCache[filterType.ordinal()] = new SutroFilter(context);
                    break;
                case 9:
                    filterCache[filterType.ordinal()] = new ToasterFilter(context);
                    break;
                case 10:
                    filterCache[filterType.ordinal()] = new BrannanFilter(context);
                    break;
                case 11:
                    filterCache[filterType.ordinal()] = new InkwellFilter(context);
                    break;
                case 12:
                    filterCache[filterType.ordinal()] = new WaldenFilter(context);
                    break;
                case 13:
                    filterCache[filterType.ordinal()] = new HefeFilter(context);
                    break;
                case 14:
                    filterCache[filterType.ordinal()] = new ValenciaFilter(context);
                    break;
                case 15:
                    filterCache[filterType.ordinal()] = new NashvilleFilter(context);
                    break;
                case 16:
                    filterCache[filterType.ordinal()] = new Filter1977(context);
                    break;
                case 17:
                    filterCache[filterType.ordinal()] = new LordKelvinFilter(context);
                    break;
                case 18:
                    filterCache[filterType.ordinal()] = new NormalFilter(context);
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            // fall back to whatever is cached
        }
        // For IFNormalFilter this returns null, since slot 0 is never written, so callers must
        // treat null as no filter.
        return filterCache[filterType.ordinal()];
    }

    /**
     * Each type has its own mipmap thumbnail; IFNormalFilter's thumbnail is also the default.
     */
    public static int getThumbResId(FilterType filterType) {
        int imageId;
        switch(filterType) {
            case IFNormalFilter:
                imageId = R.mipmap.filter_thumb_normal;
                break;
            case IFAmaroFilter:
                imageId = R.mipmap.filter_thumb_amaro;
                break;
            case IFRiseFilter:
                imageId = R.mipmap.filter_thumb_rise;
                break;
            case IFHudsonFilter:
                imageId = R.mipmap.filter_thumb_hudson;
                break;
            case IFXproIIFilter:
                imageId = R.mipmap.filter_thumb_xproll;
                break;
            case IFSierraFilter:
                imageId = R.mipmap.filter_thumb_sierra;
                break;
            case IFLomofiFilter:
                imageId = R.mipmap.filter_thumb_lomofi;
                break;
            case IFEarlybirdFilter:
                imageId = R.mipmap.filter_thumb_earlybird;
                break;
            case IFSutroFilter:
                imageId = R.mipmap.filter_thumb_sutro;
                break;
            case IFToasterFilter:
                imageId = R.mipmap.filter_thumb_toaster;
                break;
            case IFBrannanFilter:
                imageId = R.mipmap.filter_thumb_brannan;
                break;
            case IFInkwellFilter:
                imageId = R.mipmap.filter_thumb_inkwell;
                break;
            case IFWaldenFilter:
                imageId = R.mipmap.filter_thumb_walden;
                break;
            case IFHefeFilter:
                imageId = R.mipmap.filter_thumb_hefe;
                break;
            case IFValenciaFilter:
                imageId = R.mipmap.filter_thumb_valencia;
                break;
            case IFNashvilleFilter:
                imageId = R.mipmap.filter_thumb_nashville;
                break;
            case IF1977Filter:
                imageId = R.mipmap.filter_thumb_1977;
                break;
            case IFLordKelvinFilter:
                imageId = R.mipmap.filter_thumb_lordkelvin;
                break;
            default:
                imageId = R.mipmap.filter_thumb_normal;
        }
        return imageId;
    }
}
