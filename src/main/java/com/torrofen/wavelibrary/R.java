package com.torrofen.wavelibrary;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static final int grid_line           =  0x7f0600e2;
        public static final int playback_indicator  =  0x7f060122;
        public static final int selection_border    =  0x7f06013d;
        public static final int timecode            =  0x7f060153;
        public static final int timecode_shadow     =  0x7f060154;
        public static final int waveform_selected          =  0x7f060166;
        public static final int waveform_unselected        =  0x7f060167;
        public static final int waveform_unselected_bkgnd_overlay = 0x7f060168;
        public static final int type_bkgnd_notification    = 0x7f06015e;
        public static final int type_bkgnd_alarm   = 0x7f06015c;
        public static final int type_bkgnd_music          = 0x7f06015d;
        public static final int type_bkgnd_ringtone       = 0x7f06015f;
        public static final int type_bkgnd_unsupported    = 0x7f060160;
    }


    public static final class string {
        private string() {}
        public static final int app_name            =  0x7f0e0143;
    }
}
