package com.garneno.im.core.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * 图片处理: 类型识别、白底、缩放与编码 (javax.imageio).
 */
public class Image {

    private BufferedImage image;

    /**
     * Decodes the bytes; bytes that are no readable image throw IllegalArgumentException.
     */
    public Image(byte[] bytes) {
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (image == null) {
            throw new IllegalArgumentException("不支持的图片格式");
        }
    }

    /**
     * The type from the file's leading bytes: "jpg", "png", "gif", "bmp", or "other".
     */
    public static String getImgFileType(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return "other";
        }
        int b0 = bytes[0] & 0xFF;
        int b1 = bytes[1] & 0xFF;
        int b2 = bytes[2] & 0xFF;
        int b3 = bytes[3] & 0xFF;
        if (b0 == 0xFF && b1 == 0xD8) {
            return "jpg";
        }
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G') {
            return "png";
        }
        if (b0 == 'G' && b1 == 'I' && b2 == 'F' && b3 == '8') {
            return "gif";
        }
        if (b0 == 'B' && b1 == 'M') {
            return "bmp";
        }
        return "other";
    }

    /**
     * Paints the picture over a white background, dropping any transparency.
     */
    public void backGroundWhite() {
        BufferedImage white = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = white.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        image = white;
    }

    /**
     * The height that keeps the aspect ratio at the given width, at least 1.
     */
    public int getThumbHeight(int width) {
        return Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
    }

    public void resize(int width, int height) {
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        image = scaled;
    }

    /**
     * Encodes the picture in the format, e.g. "jpg". JPEG takes plain RGB only, so any other
     * picture is first put on white.
     */
    public byte[] getBytes(String format) throws IOException {
        if (image.getType() != BufferedImage.TYPE_INT_RGB && ("jpg".equalsIgnoreCase(format) || "jpeg".equalsIgnoreCase(format))) {
            backGroundWhite();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, format, out)) {
            throw new IOException("no writer for image format " + format);
        }
        return out.toByteArray();
    }
}
