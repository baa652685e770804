// Stand-in for GalleryFinal 1.4.8's PhotoInfo (cn.finalteam.galleryfinal.model), which is not on Maven Central.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
