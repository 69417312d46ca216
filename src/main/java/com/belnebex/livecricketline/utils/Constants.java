package com.belnebex.livecricketline.utils;

import com.belnebex.livecricketline.R;

public class Constants {

    /**
     * Team nicknames in lower case, and the flag of each in the same order.
     */
    public static final String[] flagNameList = {"ind", "pak", "aus", "eng", "sa", "nz", "sl", "ban", "wi", "afg"};
    public static final int[] flagList = {R.drawable.flag_ind, R.drawable.flag_pak, R.drawable.flag_aus,
            R.drawable.flag_eng, R.drawable.flag_sa, R.drawable.flag_nz, R.drawable.flag_sl,
            R.drawable.flag_ban, R.drawable.flag_wi, R.drawable.flag_afg};
}
