/*
 * MIME type strings grouped by top-level kind, each group led by a wildcard that matches any of
 * its subtypes.
 */
package com.lz.ad.expand.constants;

public interface MimeTypeConstants {

    /**
     * Matches every type; use it when no filter applies.
     */
    String ANY = "*/*";

    String TEXT_ANY = "text/*";
    String TEXT_PLAIN = "text/plain";
    String TEXT_HTML = "text/html";
    /**
     * Listed among the text types, but its value is application/json, so it will not match
     * TEXT_ANY.
     */
    String TEXT_JSON = "application/json";
    String TEXT_CSV = "text/csv";
    String TEXT_XML = "text/xml";

    String IMAGE_ANY = "image/*";
    String IMAGE_JPEG = "image/jpeg";
    String IMAGE_PNG = "image/png";
    String IMAGE_GIF = "image/gif";
    String IMAGE_WEBP = "image/webp";
    String IMAGE_HEIC = "image/heic";
    String IMAGE_BMP = "image/bmp";

    String VIDEO_ANY = "video/*";
    String VIDEO_MP4 = "video/mp4";
    String VIDEO_AVI = "video/x-msvideo";
    String VIDEO_WEBM = "video/webm";
    String VIDEO_3GPP = "video/3gpp";
    /**
     * AVI and MKV use x-prefixed, unregistered type names.
     */
    String VIDEO_MKV = "video/x-matroska";

    String AUDIO_ANY = "audio/*";
    /**
     * MP3 is registered as audio/mpeg, not audio/mp3.
     */
    String AUDIO_MP3 = "audio/mpeg";
    String AUDIO_OGG = "audio/ogg";
    String AUDIO_WAV = "audio/wav";
    String AUDIO_AAC = "audio/aac";
    /**
     * M4A maps to audio/mp4, which shares its subtype with VIDEO_MP4 but sits under audio.
     */
    String AUDIO_M4A = "audio/mp4";

    /**
     * Generic binary type for content that has no more specific type.
     */
    String APPLICATION_OCTET_STREAM = "application/octet-stream";
    String APPLICATION_PDF = "application/pdf";
    /**
     * Each legacy binary office format sits beside its zipped XML successor.
     */
    String APPLICATION_MSWORD = "application/msword";
    String APPLICATION_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    String APPLICATION_EXCEL = "application/vnd.ms-excel";
    String APPLICATION_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    String APPLICATION_PPT = "application/vnd.ms-powerpoint";
    String APPLICATION_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    String APPLICATION_ZIP = "application/zip";
    String APPLICATION_7Z = "application/x-7z-compressed";
    String APPLICATION_RAR = "application/vnd.rar";
    String APPLICATION_TAR = "application/x-tar";
    String APPLICATION_GZIP = "application/gzip";
    String APPLICATION_APK = "application/vnd.android.package-archive";

}
