/*
 * Stand-in for the POS printer's service interface "com.smartdevice.aidl.IZKCService" (an AIDL
 * interface of the printer service on the handheld POS devices the app's printing screens were
 * made for). That device service is not available here; only the interface the app calls is kept,
 * so the printing screens compile. Nothing implements it: BaseActivity.mIzkcService stays null and
 * those screens report that no printer was found.
 */
package com.smartdevice.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface IZKCService extends IInterface {

    /** Sends raw bytes to the given module ("print" for the printer). */
    void sendRAWData(String module, byte[] data) throws RemoteException;

    /** Prints text in the printer's GBK encoding. */
    void printGBKText(String text) throws RemoteException;

    /** Prints a bitmap in grey scale. */
    void printImageGray(Bitmap bitmap) throws RemoteException;

    /** Builds a QR code bitmap of the given size. */
    Bitmap createQRCode(String content, int width, int height) throws RemoteException;

    /** Selects the working module of the device. */
    void setModuleFlag(int flag) throws RemoteException;

    /** The printer's firmware version, empty while no printer is linked. */
    String getFirmwareVersion1() throws RemoteException;

    /** 0 left, 1 centre, 2 right. */
    void setAlignment(int alignment) throws RemoteException;

    /** 0 normal, 1 large. */
    void setFontSize(int size) throws RemoteException;

    /** 0 normal. */
    void setTypeface(int typeface) throws RemoteException;
}
