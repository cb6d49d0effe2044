/*
 * Holds the thirteen values that describe one update package as a mutable record: the constructor
 * sets all of them at once and each has a plain getter and setter. Nothing is validated or
 * converted, so whatever a caller passes, null included, comes back unchanged.
 */
package com.lenovo.lps.sus.data;

public class UpdateRecord {
    
    private String fileName = null;
    private String version = null;
    private String checksum = null;
    private String downloadUrl = null;
    private String description = null;
    private Long fileSize = 0L;
    private String releaseDate = null;
    private String changeLog = null;
    private String platform = null;
    private String minVersion = null;
    private String signature = null;
    private String sourceUrl = null;
    private String extra = null;

    /**
     * Takes the boxed Long, so null is accepted here and is returned as-is by getFileSize.
     */
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getFileSize() {
        return fileSize;
    }

    /**
     * Each argument maps onto the field of the same name in declaration order; twelve are Strings,
     * so swapping two of them, such as version and checksum, still compiles and silently stores
     * the wrong values.
     */
    public UpdateRecord(String fileName, String version, String checksum,
            String downloadUrl, String description, Long fileSize, String releaseDate,
            String changeLog, String platform, String minVersion, String signature,
            String sourceUrl, String extra) {
        this.fileName = fileName;
        this.version = version;
        this.checksum = checksum;
        this.downloadUrl = downloadUrl;
        this.description = description;
        // A null argument leaves fileSize null, not the 0L default from its declaration.
        this.fileSize = fileSize;
        this.releaseDate = releaseDate;
        this.changeLog = changeLog;
        this.platform = platform;
        this.minVersion = minVersion;
        this.signature = signature;
        this.sourceUrl = sourceUrl;
        this.extra = extra;
    }

    /**
     * Kept as the given text; no date parsing or format check happens here.
     */
    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

}
