/*
 * Base for upload tasks run by BaseMaster, which calls prepareUpload, getKetaUploadItem, getPath
 * and, after a prepare that returned 0, finishUpload.
 */
package com.xiaomi.facephoto.kss;

public abstract class UploadRequest {

    protected String path;

    protected UploadRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // Equal requests need the same path, null matching only null, and then the subclass's
        // isEqual; hashCode uses the path alone, which stays consistent with that.
        if (o == null || !(o instanceof UploadRequest)) return false;
        if (this.path == null && ((UploadRequest)o).path != null) return false;
        if (this.path != null && !this.path.equals(((UploadRequest)o).path)) return false;
        return isEqual((UploadRequest)o);
    }

    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    public abstract BaseKssItem getKetaUploadItem();

    public int prepareUpload() {
        return 0;
    }

    public int finishUpload() {
        return 0;
    }

    public abstract BaseMaster getUploadMaster();
    public abstract boolean isEqual(UploadRequest other);
}
