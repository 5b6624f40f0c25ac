/*
 * Row model for a list of picked images, holding the image Uri, a display name, size text and
 * slots for the row's views. The constructor sets only the Uri and the two strings, and the four
 * view fields stay null until their setters are called.
 */
package pridalix.com.idacoach;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

public class MultiImageListItem {
    private Uri uri;
    /**
     * The view fields let code reach a row's widgets through its item; they are assigned from
     * outside, never created here.
     */
    private ImageView ivImage;
    private ImageView ivClose;
    private TextView tvFileName;
    private TextView tvFileSize;

    private String fileName;
    /**
     * The size is kept as display text, so any arithmetic on it needs parsing first.
     */
    private String fileMemorySize;

    public MultiImageListItem(Uri uri, String fileName, String fileMemorySize) {
        this.uri = uri;
        this.fileName = fileName;
        this.fileMemorySize = fileMemorySize;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public ImageView getIvImage() {
        return ivImage;
    }

    public void setIvImage(ImageView ivImage) {
        this.ivImage = ivImage;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public void setIvClose(ImageView ivClose) {
        this.ivClose = ivClose;
    }

    public TextView getTvFileName() {
        return tvFileName;
    }

    public void setTvFileName(TextView tvFileName) {
        this.tvFileName = tvFileName;
    }

    public TextView getTvFileSize() {
        return tvFileSize;
    }

    public void setTvFileSize(TextView tvFileSize) {
        this.tvFileSize = tvFileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileMemorySize() {
        return fileMemorySize;
    }

    public void setFileMemorySize(String fileMemorySize) {
        this.fileMemorySize = fileMemorySize;
    }
}
