/*
 * Stand-in for the outside QR scanner library "me.devilsen.czxing" (camera barcode scanner), which
 * no reachable registry serves. Plain stand-in holding only what this app calls; there is no
 * camera here, so nothing is scanned live, but a picked image is decoded with zxing core.
 * ScannerManager itself only carries ScanOption, the scan box colors a caller may pass to the
 * scan screen as the "option" extra.
 */
package me.devilsen.czxing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScannerManager {

    public static class ScanOption implements Parcelable {
        private int cornerColor;
        private int borderColor;
        private List<Integer> scanLineColors;

        protected ScanOption(Parcel in) {
            cornerColor = in.readInt();
            borderColor = in.readInt();
            scanLineColors = new ArrayList<>();
            in.readList(scanLineColors, Integer.class.getClassLoader());
        }

        public int getCornerColor() {
            return cornerColor;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public List<Integer> getScanLineColors() {
            return scanLineColors;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(cornerColor);
            dest.writeInt(borderColor);
            dest.writeList(scanLineColors);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ScanOption> CREATOR = new Creator<ScanOption>() {
            @Override
            public ScanOption createFromParcel(Parcel in) {
                return new ScanOption(in);
            }

            @Override
            public ScanOption[] newArray(int size) {
                return new ScanOption[size];
            }
        };
    }
}
