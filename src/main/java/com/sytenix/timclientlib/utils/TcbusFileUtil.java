package com.sytenix.timclientlib.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TcbusFileUtil {

    // file header (hex) to file type
    private final static Map<String, String> FILE_TYPE_MAP = new HashMap<String, String>();
    // supported file extensions
    private final static Map<String, String> FILE_TYPE_MAP_NEW = new HashMap<String, String>();
    // all image formats
    private final static Set<String> FILE_TYPE_IMG = new HashSet<String>();
    // all audio and video formats
    private final static Set<String> FILE_TYPE_MP4 = new HashSet<String>();
    // all document and archive formats
    private final static Set<String> FILE_TYPE_TXT = new HashSet<String>();

    static {
        // note: some of the following headers are short, so the match is not always accurate.
        FILE_TYPE_MAP.put("FFD8FF", "jpeg");
        FILE_TYPE_MAP.put("89504E47", "png");
        FILE_TYPE_MAP.put("47494638", "gif");
        FILE_TYPE_MAP.put("49492a00", "tif");
        FILE_TYPE_MAP.put("d0cf11e0a1b11ae10000", "doc");
        FILE_TYPE_MAP.put("255044462D312E", "pdf");
        FILE_TYPE_MAP.put("504b0304140006000800", "docx");
        // This matches any header starting with three zero bytes. An empty or zero-filled read
        // gives twenty "0" characters and resolves here as "mp4".
        FILE_TYPE_MAP.put("000000", "mp4");
        FILE_TYPE_MAP.put("494433", "mp3");
        FILE_TYPE_MAP.put("3026b2758e66cf11a6d9", "wmv");
        FILE_TYPE_MAP.put("52494646", "wav");
        FILE_TYPE_MAP.put("1a45dfa", "wav");
        FILE_TYPE_MAP.put("2321414d", "amr");
        FILE_TYPE_MAP.put("00000020667479704d34412000000000", "m4a");
        FILE_TYPE_MAP.put("504B0304", "zip");
        FILE_TYPE_MAP.put("52617221", "rar");

        // jpeg Format
        FILE_TYPE_MAP_NEW.put("jpeg", "jpeg");
        // jpg Format
        FILE_TYPE_MAP_NEW.put("jpg", "jpg");
        // png Format
        FILE_TYPE_MAP_NEW.put("png", "png");
        // gif Format
        FILE_TYPE_MAP_NEW.put("gif", "gif");
        // Tiff Format
        FILE_TYPE_MAP_NEW.put("tif", "tif");

        // doc Format
        FILE_TYPE_MAP_NEW.put("doc", "doc");
        // xls Format
        FILE_TYPE_MAP_NEW.put("xls", "xls");
        // ppt Format
        FILE_TYPE_MAP_NEW.put("ppt", "ppt");
        // pdf Format
        FILE_TYPE_MAP_NEW.put("pdf", "pdf");
        // docx Format
        FILE_TYPE_MAP_NEW.put("docx", "docx");
        // xlsx Format
        FILE_TYPE_MAP_NEW.put("xlsx", "xlsx");
        // pptx Format
        FILE_TYPE_MAP_NEW.put("pptx", "pptx");
        // rar Format
        FILE_TYPE_MAP_NEW.put("rar", "rar");
        // zip Format
        FILE_TYPE_MAP_NEW.put("zip", "zip");
        // txt Format
        FILE_TYPE_MAP_NEW.put("txt", "txt");
        // mp4 Format
        FILE_TYPE_MAP_NEW.put("mp4", "mp4");
        // mp3 Format
        FILE_TYPE_MAP_NEW.put("mp3", "mp3");
        // wmv Format
        FILE_TYPE_MAP_NEW.put("wmv", "wmv");
        // avi Format
        FILE_TYPE_MAP_NEW.put("avi", "avi");
        // wav Format
        FILE_TYPE_MAP_NEW.put("wav", "wav");
        FILE_TYPE_MAP_NEW.put("amr", "amr");
        FILE_TYPE_MAP_NEW.put("m4a", "m4a");

        List<String> list = new ArrayList<String>();
        list.add("jpeg");
        list.add("jpg");
        list.add("png");
        list.add("gif");
        list.add("tif");
        list.add("jpg");
        FILE_TYPE_IMG.addAll(list);


        List<String> list1 = new ArrayList<String>();
        list1.add("mp4");
        list1.add("mp3");
        list1.add("wmv");
        list1.add("wav");
        list1.add("amr");
        list1.add("avi");
        list1.add("m4a");
        FILE_TYPE_MP4.addAll(list1);

        List<String> list2 = new ArrayList<String>();
        list2.add("doc");
        list2.add("xls");
        list2.add("docx");
        list2.add("xlsx");
        list2.add("ppt");
        list2.add("pptx");
        list2.add("zip");
        list2.add("pdf");
        list2.add("rar");
        list2.add("txt");
        FILE_TYPE_TXT.addAll(list2);
    }

    private TcbusFileUtil() {
        super();
    }

    /**
     * Detects the file type from the file extension and the first 10 bytes of the file header.
     * The header decides the type; the file path is used to tell apart formats that share a header.
     *
     * @param inputStream stream positioned at the start of the file
     * @param filePath    path or name of the file
     * @return the detected type, or null if the extension is not supported or no type could be found
     */
    public static String getFileType(InputStream inputStream, String filePath) {
        // The extension is the text after the last dot, lowercased. With no dot, lastIndexOf
        // returns -1 and the whole path is checked. A null filePath throws.
        if (!FILE_TYPE_MAP_NEW.containsKey((filePath.substring(filePath.lastIndexOf(".") + 1)).toLowerCase())) {
            return null;
        }
        // The doc/docx refinements run first, then the jpg, pptx, txt and avi ones. All of them
        // test a substring anywhere in the path, not just the extension.
        return getFileTypeSuffixEnd(getFileTypeSuffix(bytes2HexString(inputStream), filePath), filePath);
    }

    private static String getFileTypeSuffixEnd(String fileSuffix, String filePath) {
        if (filePath.contains("pptx") && "docx".equals(fileSuffix)) {
            fileSuffix = "pptx";
        }
        if (filePath.contains("jpg") && "jpeg".equals(fileSuffix)) {
            fileSuffix = "jpg";
        }
        // There is no header entry for txt, so a path containing "txt" turns a failed lookup into
        // "txt".
        if (filePath.contains("txt") && fileSuffix == null) {
            fileSuffix = "txt";
        }
        // wav and avi both use the RIFF header "52494646".
        if (filePath.contains("avi") && "wav".equals(fileSuffix)) {
            fileSuffix = "avi";
        }
        return fileSuffix;
    }

    private static String getFileTypeSuffix(String fileSuffix, String filePath) {
        // doc, xls and ppt share the same compound-document header, so the path decides between
        // them.
        if (filePath.contains("xls") && "doc".equals(fileSuffix)) {
            fileSuffix = "xls";
        }
        if (filePath.contains("ppt") && "doc".equals(fileSuffix)) {
            fileSuffix = "ppt";
        }
        // docx, xlsx and pptx share one zip-based header. pptx is split out later, in
        // getFileTypeSuffixEnd.
        if (filePath.contains("xlsx") && "docx".equals(fileSuffix)) {
            fileSuffix = "xlsx";
        }
        return fileSuffix;
    }

    // reads the file header and looks up the matching type, or null if none matches
    private static String bytes2HexString(InputStream inputStream) {
        String type = null;
        byte[] b = new byte[10];
        try {
            // The return value is not checked. A read shorter than 10 bytes, including an empty
            // stream, leaves the remaining bytes zero, and those zeros are still hex-encoded.
            inputStream.read(b, 0, b.length);
            String fileCode = bytesToHexString(b);
            System.out.println(fileCode);
            if (fileCode != null) {
                String matchedKey = null;
                for (String key : FILE_TYPE_MAP.keySet()) {
                    // Keys match when either string is a prefix of the other. The longest matching
                    // key wins, so the longer docx key is preferred over "504B0304" (zip), and the
                    // m4a key over "000000".
                    if ((key.toLowerCase().startsWith(fileCode.toLowerCase()) || fileCode.toLowerCase().startsWith(key.toLowerCase()))
                            && (matchedKey == null || key.length() > matchedKey.length())) {
                        matchedKey = key;
                        type = FILE_TYPE_MAP.get(key);
                    }
                }
            }
        } catch (IOException e1) {
            Log.e("TAG", e1.toString());
        }
        return type;
    }

    /**
     * Converts bytes to a lowercase hexadecimal string.
     *
     * @param src bytes to convert
     * @return the hexadecimal string, or null if src is null or empty
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking makes the byte unsigned, for example -1 becomes 255, which gives "ff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits to two characters, for example 0x0A becomes "a", which becomes
            // "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Maps a file type to its category.
     *
     * @param type file type
     * @return "img", "txt", "audio" or "file"
     */
    public static String judgeType(String type) {
        // The three sets do not overlap, so the order of checks does not change the result. A null
        // or unknown type gives "file".
        if (FILE_TYPE_IMG.contains(type)){
            return "img";
        } else if (FILE_TYPE_TXT.contains(type)){
            return "txt";
        } else if (FILE_TYPE_MP4.contains(type)){
            return "audio";
        } else {
            return "file";
        }
    }
}
