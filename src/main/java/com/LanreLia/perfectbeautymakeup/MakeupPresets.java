/*
 * Builds lazily cached tables of makeup presets as arrays of IntGrid entries: lipstick, blush, eye
 * shadow, eyelash, eyebrow and eye lens. getInstance must run first, because on its first call it
 * reads the lip, blush and eye shadow color arrays from the given Resources into static fields,
 * and the lipstick, blush and eye shadow getters index into those arrays. Each getter builds its
 * array on its first call, keeps it in a static field and returns that same array on every later
 * call. In every table, index 0 is an entry built from zeros or nulls and the presets proper start
 * at index 1, so each length is one more than the number of presets.
 */
package com.LanreLia.perfectbeautymakeup;

import android.content.res.Resources;

import com.cloudream.ishow.util.ResourceUtils;

public class MakeupPresets {
    /**
     * Set once and never cleared, so the color arrays are read only on the first getInstance call;
     * the Resources passed to later calls are ignored.
     */
    private static MakeupPresets instance = null;

    /**
     * Filled from R.array.lip_colors; getLipstickPresets reads indices 0 through 24, so the
     * resource must hold at least 25 colors or building the table throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] lipColors;

    /**
     * Filled from R.array.blush_colors; getBlushPresets reads indices 0 through 27, so at least 28
     * colors are needed.
     */
    private static int[] blushColors;

    /**
     * Filled from R.array.eye_shadow_colors; getEyeShadowPresets reads indices 0 through 56 in
     * groups of three, so at least 57 colors are needed.
     */
    private static int[] eyeShadowColors;
    /**
     * Per instance and used only while the eye shadow table is filled; whether the table gets
     * rebuilt depends only on the static eyeShadowPresets.
     */
    private IntGrid[] eyeShadowList;

    /**
     * The cached tables stay null until their getter first runs; after that each holds the one
     * array handed to every caller, so changing an element changes it for all callers.
     */
    private static IntGrid[] lipstickPresets = null;
    private static IntGrid[] blushPresets = null;
    private static IntGrid[] eyeShadowPresets = null;
    private static IntGrid[] eyelashPresets = null;
    private static IntGrid[] eyebrowPresets = null;
    private static IntGrid[] eyelensPresets = null;

    /**
     * Private, so getInstance is the only way to get an object, and the color arrays are loaded
     * before any getter that reads them can be called.
     */
    private MakeupPresets()
    {
    }

    /**
     * Returns the shared instance; the Resources argument matters only on the first call.
     */
    public static MakeupPresets getInstance(Resources resources)
    {
        if(instance == null)
        {
            lipColors = ResourceUtils.getColorArray(resources, R.array.lip_colors);
            blushColors = ResourceUtils.getColorArray(resources, R.array.blush_colors);
            eyeShadowColors = ResourceUtils.getColorArray(resources, R.array.eye_shadow_colors);
            // Created only after all three color arrays are assigned.
            instance = new MakeupPresets();
        }
        return instance;
    }

    /**
     * Returns 21 entries, each made of three colors, three eye_shadow drawables and one thumbnail
     * drawable. For k from 1 through 19, entry k takes the three colors starting at 3*(k-1) and
     * thumbnail thk; for example, entry 12 takes colors 33, 34 and 35 and thumbnail th12.
     */
    public IntGrid[] getEyeShadowPresets()
    {
        if(eyeShadowPresets == null)
        {
            // index 0 stays empty (no eye shadow)
            eyeShadowList = new IntGrid[21];
            // Entry 0 has null color and drawable arrays and a 0 thumbnail, unlike the other
            // entries, which each carry three of each.
            eyeShadowList[0] = new IntGrid(null, null, 0);
            // Entries 1 to 10 each use their own set of three drawables, from 001–003 up to
            // 091–093, with the tens digit rising by one per entry.
            eyeShadowList[1] = new IntGrid(new int[] {eyeShadowColors[0], eyeShadowColors[1], eyeShadowColors[2]}, new int[] {R.drawable.eye_shadow_001, R.drawable.eye_shadow_002, R.drawable.eye_shadow_003}, R.drawable.th1);
            eyeShadowList[2] = new IntGrid(new int[] {eyeShadowColors[3], eyeShadowColors[4], eyeShadowColors[5]}, new int[] {R.drawable.eye_shadow_011, R.drawable.eye_shadow_012, R.drawable.eye_shadow_013}, R.drawable.th2);
            eyeShadowList[3] = new IntGrid(new int[] {eyeShadowColors[6], eyeShadowColors[7], eyeShadowColors[8]}, new int[] {R.drawable.eye_shadow_021, R.drawable.eye_shadow_022, R.drawable.eye_shadow_023}, R.drawable.th3);
            eyeShadowList[4] = new IntGrid(new int[] {eyeShadowColors[9], eyeShadowColors[10], eyeShadowColors[11]}, new int[] {R.drawable.eye_shadow_031, R.drawable.eye_shadow_032, R.drawable.eye_shadow_033}, R.drawable.th4);
            eyeShadowList[5] = new IntGrid(new int[] {eyeShadowColors[12], eyeShadowColors[13], eyeShadowColors[14]}, new int[] {R.drawable.eye_shadow_041, R.drawable.eye_shadow_042, R.drawable.eye_shadow_043}, R.drawable.th5);
            eyeShadowList[6] = new IntGrid(new int[] {eyeShadowColors[15], eyeShadowColors[16], eyeShadowColors[17]}, new int[] {R.drawable.eye_shadow_051, R.drawable.eye_shadow_052, R.drawable.eye_shadow_053}, R.drawable.th6);
            eyeShadowList[7] = new IntGrid(new int[] {eyeShadowColors[18], eyeShadowColors[19], eyeShadowColors[20]}, new int[] {R.drawable.eye_shadow_061, R.drawable.eye_shadow_062, R.drawable.eye_shadow_063}, R.drawable.th7);
            eyeShadowList[8] = new IntGrid(new int[] {eyeShadowColors[21], eyeShadowColors[22], eyeShadowColors[23]}, new int[] {R.drawable.eye_shadow_071, R.drawable.eye_shadow_072, R.drawable.eye_shadow_073}, R.drawable.th8);
            eyeShadowList[9] = new IntGrid(new int[] {eyeShadowColors[24], eyeShadowColors[25], eyeShadowColors[26]}, new int[] {R.drawable.eye_shadow_081, R.drawable.eye_shadow_082, R.drawable.eye_shadow_083}, R.drawable.th9);
            eyeShadowList[10] = new IntGrid(new int[] {eyeShadowColors[27], eyeShadowColors[28], eyeShadowColors[29]}, new int[] {R.drawable.eye_shadow_091, R.drawable.eye_shadow_092, R.drawable.eye_shadow_093}, R.drawable.th10);
            // From here the drawable sets repeat in the order of entries 1 to 9, while the colors
            // keep advancing by three. Entry 11 therefore pairs colors 30–32 with entry 1's
            // drawables, and entry 19 pairs colors 54–56 with entry 9's drawables.
            eyeShadowList[11] = new IntGrid(new int[] {eyeShadowColors[30], eyeShadowColors[31], eyeShadowColors[32]}, new int[] {R.drawable.eye_shadow_001, R.drawable.eye_shadow_002, R.drawable.eye_shadow_003}, R.drawable.th11);
            eyeShadowList[12] = new IntGrid(new int[] {eyeShadowColors[33], eyeShadowColors[34], eyeShadowColors[35]}, new int[] {R.drawable.eye_shadow_011, R.drawable.eye_shadow_012, R.drawable.eye_shadow_013}, R.drawable.th12);
            eyeShadowList[13] = new IntGrid(new int[] {eyeShadowColors[36], eyeShadowColors[37], eyeShadowColors[38]}, new int[] {R.drawable.eye_shadow_021, R.drawable.eye_shadow_022, R.drawable.eye_shadow_023}, R.drawable.th13);
            eyeShadowList[14] = new IntGrid(new int[] {eyeShadowColors[39], eyeShadowColors[40], eyeShadowColors[41]}, new int[] {R.drawable.eye_shadow_031, R.drawable.eye_shadow_032, R.drawable.eye_shadow_033}, R.drawable.th14);
            eyeShadowList[15] = new IntGrid(new int[] {eyeShadowColors[42], eyeShadowColors[43], eyeShadowColors[44]}, new int[] {R.drawable.eye_shadow_041, R.drawable.eye_shadow_042, R.drawable.eye_shadow_043}, R.drawable.th15);
            eyeShadowList[16] = new IntGrid(new int[] {eyeShadowColors[45], eyeShadowColors[46], eyeShadowColors[47]}, new int[] {R.drawable.eye_shadow_051, R.drawable.eye_shadow_052, R.drawable.eye_shadow_053}, R.drawable.th16);
            eyeShadowList[17] = new IntGrid(new int[] {eyeShadowColors[48], eyeShadowColors[49], eyeShadowColors[50]}, new int[] {R.drawable.eye_shadow_061, R.drawable.eye_shadow_062, R.drawable.eye_shadow_063}, R.drawable.th17);
            eyeShadowList[18] = new IntGrid(new int[] {eyeShadowColors[51], eyeShadowColors[52], eyeShadowColors[53]}, new int[] {R.drawable.eye_shadow_071, R.drawable.eye_shadow_072, R.drawable.eye_shadow_073}, R.drawable.th18);
            eyeShadowList[19] = new IntGrid(new int[] {eyeShadowColors[54], eyeShadowColors[55], eyeShadowColors[56]}, new int[] {R.drawable.eye_shadow_081, R.drawable.eye_shadow_082, R.drawable.eye_shadow_083}, R.drawable.th19);
            // Entry 20 leaves the stride: it takes colors 0–2, like entry 1, with the 091–093
            // drawables of entry 10. It differs from entry 1 only in its drawables and its
            // thumbnail.
            eyeShadowList[20] = new IntGrid(new int[] {eyeShadowColors[0], eyeShadowColors[1], eyeShadowColors[2]}, new int[] {R.drawable.eye_shadow_091, R.drawable.eye_shadow_092, R.drawable.eye_shadow_093}, R.drawable.th20);

            // The static field is assigned only after all 21 entries are set.
            eyeShadowPresets = eyeShadowList;
        }
        return eyeShadowPresets;
    }

    /**
     * Returns 37 entries: the empty entry, then e1 through e16, then eyelens1 through eyelens20.
     * Entry 17 is therefore eyelens1, and entry 36 is eyelens20.
     */
    public IntGrid[] getEyelensPresets()
    {
        if(eyelensPresets == null)
        {
            // Each entry passes the same drawable id as both arguments, and entry 0 passes zeros.
            // Unlike the color-based tables, this one needs none of the color arrays.
            eyelensPresets = new IntGrid[] {
                    new IntGrid(0,0),
                    new IntGrid(R.drawable.e1,R.drawable.e1),
                    new IntGrid(R.drawable.e2,R.drawable.e2),
                    new IntGrid(R.drawable.e3,R.drawable.e3),
                    new IntGrid(R.drawable.e4,R.drawable.e4),
                    new IntGrid(R.drawable.e5,R.drawable.e5),
                    new IntGrid(R.drawable.e6,R.drawable.e6),
                    new IntGrid(R.drawable.e7,R.drawable.e7),
                    new IntGrid(R.drawable.e8,R.drawable.e8),
                    new IntGrid(R.drawable.e9,R.drawable.e9),
                    new IntGrid(R.drawable.e10,R.drawable.e10),
                    new IntGrid(R.drawable.e11,R.drawable.e11),
                    new IntGrid(R.drawable.e12,R.drawable.e12),
                    new IntGrid(R.drawable.e13,R.drawable.e13),
                    new IntGrid(R.drawable.e14,R.drawable.e14),
                    new IntGrid(R.drawable.e15,R.drawable.e15),
                    new IntGrid(R.drawable.e16,R.drawable.e16),
                    new IntGrid(R.drawable.eyelens1,R.drawable.eyelens1),
                    new IntGrid(R.drawable.eyelens2,R.drawable.eyelens2),
                    new IntGrid(R.drawable.eyelens3,R.drawable.eyelens3),
                    new IntGrid(R.drawable.eyelens4,R.drawable.eyelens4),
                    new IntGrid(R.drawable.eyelens5,R.drawable.eyelens5),
                    new IntGrid(R.drawable.eyelens6,R.drawable.eyelens6),
                    new IntGrid(R.drawable.eyelens7,R.drawable.eyelens7),
                    new IntGrid(R.drawable.eyelens8,R.drawable.eyelens8),
                    new IntGrid(R.drawable.eyelens9,R.drawable.eyelens9),
                    new IntGrid(R.drawable.eyelens10,R.drawable.eyelens10),
                    new IntGrid(R.drawable.eyelens11,R.drawable.eyelens11),
                    new IntGrid(R.drawable.eyelens12,R.drawable.eyelens12),
                    new IntGrid(R.drawable.eyelens13,R.drawable.eyelens13),
                    new IntGrid(R.drawable.eyelens14,R.drawable.eyelens14),
                    new IntGrid(R.drawable.eyelens15,R.drawable.eyelens15),
                    new IntGrid(R.drawable.eyelens16,R.drawable.eyelens16),
                    new IntGrid(R.drawable.eyelens17,R.drawable.eyelens17),
                    new IntGrid(R.drawable.eyelens18,R.drawable.eyelens18),
                    new IntGrid(R.drawable.eyelens19,R.drawable.eyelens19),
                    new IntGrid(R.drawable.eyelens20,R.drawable.eyelens20)
            };
        }
        return eyelensPresets;
    }

    /**
     * Returns 11 entries, in which entry k pairs eye_lash_ drawable k-1 with pre_eyelash k; for
     * example, entry 3 pairs eye_lash_02 with pre_eyelash3. The drawable numbering starts at 00
     * and the second numbering at 1, so the two are always one apart.
     */
    public IntGrid[] getEyelashPresets()
    {
        if(eyelashPresets == null)
        {
            eyelashPresets = new IntGrid[] {
                    new IntGrid(0, 0),
                    new IntGrid(R.drawable.eye_lash_00,R.drawable.pre_eyelash1),
                    new IntGrid(R.drawable.eye_lash_01,R.drawable.pre_eyelash2),
                    new IntGrid(R.drawable.eye_lash_02,R.drawable.pre_eyelash3),
                    new IntGrid(R.drawable.eye_lash_03,R.drawable.pre_eyelash4),
                    new IntGrid(R.drawable.eye_lash_04,R.drawable.pre_eyelash5),
                    new IntGrid(R.drawable.eye_lash_05,R.drawable.pre_eyelash6),
                    new IntGrid(R.drawable.eye_lash_06,R.drawable.pre_eyelash7),
                    new IntGrid(R.drawable.eye_lash_07,R.drawable.pre_eyelash8),
                    new IntGrid(R.drawable.eye_lash_08,R.drawable.pre_eyelash9),
                    new IntGrid(R.drawable.eye_lash_09,R.drawable.pre_eyelash10),
            };
        }
        return eyelashPresets;
    }

    /**
     * Returns 29 entries, in which entry k pairs eye_brow_mask_ k-1 with pre_eyebrow k; for
     * example, entry 28 pairs eye_brow_mask_27 with pre_eyebrow28.
     */
    public IntGrid[] getEyebrowPresets()
    {
        if(eyebrowPresets == null)
        {
            eyebrowPresets = new IntGrid[] {
                    new IntGrid(0, 0),
                    new IntGrid(R.drawable.eye_brow_mask_00,R.drawable.pre_eyebrow1),
                    new IntGrid(R.drawable.eye_brow_mask_01,R.drawable.pre_eyebrow2),
                    new IntGrid(R.drawable.eye_brow_mask_02,R.drawable.pre_eyebrow3),
                    new IntGrid(R.drawable.eye_brow_mask_03,R.drawable.pre_eyebrow4),
                    new IntGrid(R.drawable.eye_brow_mask_04,R.drawable.pre_eyebrow5),
                    new IntGrid(R.drawable.eye_brow_mask_05,R.drawable.pre_eyebrow6),
                    new IntGrid(R.drawable.eye_brow_mask_06,R.drawable.pre_eyebrow7),
                    new IntGrid(R.drawable.eye_brow_mask_07,R.drawable.pre_eyebrow8),
                    new IntGrid(R.drawable.eye_brow_mask_08,R.drawable.pre_eyebrow9),
                    new IntGrid(R.drawable.eye_brow_mask_09,R.drawable.pre_eyebrow10),
                    new IntGrid(R.drawable.eye_brow_mask_10,R.drawable.pre_eyebrow11),
                    new IntGrid(R.drawable.eye_brow_mask_11,R.drawable.pre_eyebrow12),
                    new IntGrid(R.drawable.eye_brow_mask_12,R.drawable.pre_eyebrow13),
                    new IntGrid(R.drawable.eye_brow_mask_13,R.drawable.pre_eyebrow14),
                    new IntGrid(R.drawable.eye_brow_mask_14,R.drawable.pre_eyebrow15),
                    new IntGrid(R.drawable.eye_brow_mask_15,R.drawable.pre_eyebrow16),
                    new IntGrid(R.drawable.eye_brow_mask_16,R.drawable.pre_eyebrow17),
                    new IntGrid(R.drawable.eye_brow_mask_17,R.drawable.pre_eyebrow18),
                    new IntGrid(R.drawable.eye_brow_mask_18,R.drawable.pre_eyebrow19),
                    new IntGrid(R.drawable.eye_brow_mask_19,R.drawable.pre_eyebrow20),
                    new IntGrid(R.drawable.eye_brow_mask_20,R.drawable.pre_eyebrow21),
                    new IntGrid(R.drawable.eye_brow_mask_21,R.drawable.pre_eyebrow22),
                    new IntGrid(R.drawable.eye_brow_mask_22,R.drawable.pre_eyebrow23),
                    new IntGrid(R.drawable.eye_brow_mask_23,R.drawable.pre_eyebrow24),
                    new IntGrid(R.drawable.eye_brow_mask_24,R.drawable.pre_eyebrow25),
                    new IntGrid(R.drawable.eye_brow_mask_25,R.drawable.pre_eyebrow26),
                    new IntGrid(R.drawable.eye_brow_mask_26,R.drawable.pre_eyebrow27),
                    new IntGrid(R.drawable.eye_brow_mask_27,R.drawable.pre_eyebrow28),
            };
        }
        return eyebrowPresets;
    }

    /**
     * Returns 29 entries, in which entry k pairs blushColors[k-1] with pre_blush k; for example,
     * entry 1 uses blushColors[0] and pre_blush1, and entry 28 uses blushColors[27] and
     * pre_blush28. Unlike the eye tables, the first argument is a color value, not a drawable id.
     */
    public IntGrid[] getBlushPresets()
    {
        if(blushPresets == null)
        {
            blushPresets = new IntGrid[] {
                    new IntGrid(0, 0),
                    new IntGrid(blushColors[0], R.drawable.pre_blush1),
                    new IntGrid(blushColors[1], R.drawable.pre_blush2),
                    new IntGrid(blushColors[2], R.drawable.pre_blush3),
                    new IntGrid(blushColors[3], R.drawable.pre_blush4),
                    new IntGrid(blushColors[4], R.drawable.pre_blush5),
                    new IntGrid(blushColors[5], R.drawable.pre_blush6),
                    new IntGrid(blushColors[6], R.drawable.pre_blush7),
                    new IntGrid(blushColors[7], R.drawable.pre_blush8),
                    new IntGrid(blushColors[8], R.drawable.pre_blush9),
                    new IntGrid(blushColors[9], R.drawable.pre_blush10),
                    new IntGrid(blushColors[10], R.drawable.pre_blush11),
                    new IntGrid(blushColors[11], R.drawable.pre_blush12),
                    new IntGrid(blushColors[12], R.drawable.pre_blush13),
                    new IntGrid(blushColors[13], R.drawable.pre_blush14),
                    new IntGrid(blushColors[14], R.drawable.pre_blush15),
                    new IntGrid(blushColors[15], R.drawable.pre_blush16),
                    new IntGrid(blushColors[16], R.drawable.pre_blush17),
                    new IntGrid(blushColors[17], R.drawable.pre_blush18),
                    new IntGrid(blushColors[18], R.drawable.pre_blush19),
                    new IntGrid(blushColors[19], R.drawable.pre_blush20),
                    new IntGrid(blushColors[20], R.drawable.pre_blush21),
                    new IntGrid(blushColors[21], R.drawable.pre_blush22),
                    new IntGrid(blushColors[22], R.drawable.pre_blush23),
                    new IntGrid(blushColors[23], R.drawable.pre_blush24),
                    new IntGrid(blushColors[24], R.drawable.pre_blush25),
                    new IntGrid(blushColors[25], R.drawable.pre_blush26),
                    new IntGrid(blushColors[26], R.drawable.pre_blush27),
                    new IntGrid(blushColors[27], R.drawable.pre_blush28)
            };
        }
        // Every call after the first returns this same cached array without reading blushColors
        // again.
        return blushPresets;
    }

    /**
     * Returns 26 entries, in which entry k pairs lipColors[k-1] with lipstick drawable k; for
     * example, entry 25 uses lipColors[24] and lipstick25. This relies on the lip colors loaded by
     * the first getInstance call.
     */
    public IntGrid[] getLipstickPresets()
    {
        if(lipstickPresets == null)
        {
            lipstickPresets = new IntGrid[] {
                    new IntGrid(0, 0),
                    new IntGrid(lipColors[0], R.drawable.lipstick1),
                    new IntGrid(lipColors[1], R.drawable.lipstick2),
                    new IntGrid(lipColors[2], R.drawable.lipstick3),
                    new IntGrid(lipColors[3], R.drawable.lipstick4),
                    new IntGrid(lipColors[4], R.drawable.lipstick5),
                    new IntGrid(lipColors[5], R.drawable.lipstick6),
                    new IntGrid(lipColors[6], R.drawable.lipstick7),
                    new IntGrid(lipColors[7], R.drawable.lipstick8),
                    new IntGrid(lipColors[8], R.drawable.lipstick9),
                    new IntGrid(lipColors[9], R.drawable.lipstick10),
                    new IntGrid(lipColors[10], R.drawable.lipstick11),
                    new IntGrid(lipColors[11], R.drawable.lipstick12),
                    new IntGrid(lipColors[12], R.drawable.lipstick13),
                    new IntGrid(lipColors[13], R.drawable.lipstick14),
                    new IntGrid(lipColors[14], R.drawable.lipstick15),
                    new IntGrid(lipColors[15], R.drawable.lipstick16),
                    new IntGrid(lipColors[16], R.drawable.lipstick17),
                    new IntGrid(lipColors[17], R.drawable.lipstick18),
                    new IntGrid(lipColors[18], R.drawable.lipstick19),
                    new IntGrid(lipColors[19], R.drawable.lipstick20),
                    new IntGrid(lipColors[20], R.drawable.lipstick21),
                    new IntGrid(lipColors[21], R.drawable.lipstick22),
                    new IntGrid(lipColors[22], R.drawable.lipstick23),
                    new IntGrid(lipColors[23], R.drawable.lipstick24),
                    new IntGrid(lipColors[24], R.drawable.lipstick25)
            };
        }
        // Every call after the first returns this same cached array without reading lipColors
        // again.
        return lipstickPresets;
    }
}
