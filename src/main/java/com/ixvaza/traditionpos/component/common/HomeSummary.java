package com.ixvaza.traditionpos.component.common;

import com.ixvaza.traditionpos.component.AppContext;

import java.io.File;

/**
 * App-wide folders and the home screen's current figures.
 */
public class HomeSummary {
    /** Photos taken or picked for authentication. */
    public static final String IMAGE_DIR = folder("images");
    /** Captured live photos. */
    public static final String SAVE_PATH = folder("face");

    private static String folder(String name) {
        File dir = new File(AppContext.getContext().getFilesDir(), name);
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    public static class HomeSummaryValues {
        /** A readable form of the last location fix; "" until one arrives. */
        public static String location = "";
        public static String yesterdayPayAmount = "";
        public static String yesterdayPayCount = "";
        /** A channel that overrides the stored one; none in this version. */
        public static String channel;
    }
}
