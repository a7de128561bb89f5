package model;

/**
 * One MediaStore video row as VideoScanner reads it. All values are the cursor's strings;
 * duration is in ms.
 */
public class FileItem {
    public String id;
    public String title;
    public String path;
    public String folderName;
    public String dateTaken;
    /**
     * Kept as text; parse before comparing or sorting, as "900" sorts after "1200" as a string.
     */
    public String duration;
    public String resolution;
    public String size;

    /**
     * Values are stored as given, in field order, with no parsing.
     */
    public FileItem(String id, String title, String path, String folderName, String dateTaken, String duration, String resolution, String size) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.folderName = folderName;
        this.dateTaken = dateTaken;
        this.duration = duration;
        this.resolution = resolution;
        this.size = size;
    }
}
