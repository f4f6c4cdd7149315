package com.dorrinex.newtrunk;

/**
 * Holds this app's own permission name constants, separate from the platform's.
 */
public final class Manifest {

    public static final class permission {

        /** Allows mounting and unmount filesystems for removable storage. */
        public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    }
}
