/*
 * Builds image captchas from random Chinese characters: generateCodes picks each character at
 * random from codeArray, and verificationCodeImg draws them on a white JPEG with random black and
 * red noise lines. The verificationCodeAndImg overloads tie the two together and return an Object
 * array holding the text first and the image bytes second. Each character gets a square cell of
 * ico pixels, so the image is exactly ico tall and at least ico times the code count wide.
 */
package com.garneno.im.core.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;

public class VerificationCoder {

    /**
     * The rotation limit in degrees: addCodes tilts each character by a whole number from -29 to
     * 29.
     */
    public static final int ROTATE_DEGREE_BOUND = 30;
    /**
     * The divisor that turns degrees into radians, as in degree * PI / 180.
     */
    public static final int HALF_TURN_DEGREES = 180;
    public static final int DEFAULT_LINE_COUNT = 3;
    public static  final int DEFAULT_FONT_STYLE = Font.BOLD | Font.ITALIC;
    public static final String IMG_TYPE = "jpg";
    /**
     * Used only to choose the characters, while the noise lines and rotations use plain Random.
     */
    private static final SecureRandom CODE_RANDOM = new SecureRandom();
    //验证码候选汉字
    private static final char[] codeArray = {
            '的', '我', '美', '张', '爱', '完', '天', '地', '高', '啊',
            '鹅', '丽', '雨', '网', '牛', '春', '秋', '刚', '成', '公',
            '晶', '亮', '国', '路', '眼', '手', '他', '你', '钱', '元',
            '日', '风', '水', '妈', '爸', '浩', '开', '米', '无', '韩',
            '丹', '佳', '家', '云', '杨', '北', '西', '东', '男', '和',
            '亚', '放', '林', '刘', '正', '指', '智', '景', '黄', '在',
            '服', '陈', '道', '味', '大', '静', '为', '李', '雪', '学',
            '虎', '图', '旁', '领', '瘦', '胖', '左', '有', '游', '玉',
            '社', '见', '步', '近', '问', '同', '电', '雷', '周', '宇',
            '高', '老', '是', '冰', '泪', '用', '接', '出', '会', '来',
            '小', '打', '答', '得', '等', '多', '都', '平', '票', '拍',
            '纱', '说', '上', '下', '个', '给', '跟', '话', '就', '叫',
            '那', '年', '能', '买', '们', '没', '量', '里', '了', '均',
            '把', '被', '表', '比', '才', '从', '吃', '次', '差', '想',
            '恶', '晚', '前', '走', '最', '做', '中', '这', '些', '写',
            '热', '如', '然', '要', '新', '求', '修', '定', '明', '毛',
            '世', '选', '霞', '艳', '朋', '录', '敏', '民', '雅', '猫',
            '界', '棒', '旅', '行', '程', '英', '带', '达', '客', '本',
            '望', '品', '礼', '绿', '迪', '姐', '唱', '场', '还', '边',
            '记', '评', '盼', '钟', '郭', '经', '祝', '福', '龙', '孩'

    };

    /**
     * 返回验证码和拼接好的验证码图片
     *
     * @param codeIco 验证码图片一个字符的大小
     * @param size    验证码个数
     * @return 第一个参数是验证码，第二个是图片的byte[]
     */
    public static Object[] verificationCodeAndImg(int codeIco, int size) {
        char[] codes = generateCodes(size);
        return new Object[]{new String(codes), verificationCodeImg(codeIco, codes)};
    }

    /**
     * 返回验证码和拼接好的验证码图片
     *
     * @param width     验证码图片宽度。若比实际需要的小，则以实际需要的为准
     * @param ico       验证码图片一个字符的大小
     * @param lineCount 验证码边上干扰线的条数
     * @param size      验证码个数
     * @param fontStyle 显示字符的格式
     * @return 第一个参数是验证码，第二个是图片的byte[]
     */
    public static Object[] verificationCodeAndImg(int width, int ico, int size, int fontStyle, int lineCount) {
        char[] codes = generateCodes(size);
        return new Object[]{new String(codes), verificationCodeImg(width, ico, codes, fontStyle, lineCount)};
    }

    public static byte[] verificationCodeImg(int ico, char[] codes) {
        // A width of 0 lets the image be exactly ico * codes.length wide.
        return verificationCodeImg(0, ico, codes, DEFAULT_FONT_STYLE,DEFAULT_LINE_COUNT);
    }

    /**
     * 验证码图片。
     * 可以指定验证码一个字符的大小，干扰线的条数，验证码字符的格式。
     * 若指定的整个图片的宽度小于实际的需要，则只能以实际的需要为准。
     * 返回拼接好的验证码byte[]，图片类型为jpg。
     *
     * @param width     验证码图片宽度。若比实际需要的小，则以实际需要的为准
     * @param ico       验证码图片一个字符的大小
     * @param codes     验证码
     * @param fontStyle 显示字符的格式
     * @param lineCount 验证码边上干扰线的条数
     * @return 验证码的byte[]
     * @see Font
     */
    public static byte[] verificationCodeImg(int width, int ico, char[] codes, int fontStyle, int lineCount) {
        // For example, ico 40 with 4 codes needs 160 pixels, so a requested width of 100 becomes
        // 160 while a width of 200 is kept.
        int _width = ico * codes.length;
        if (width < _width) width = _width;
        BufferedImage bi = new BufferedImage(width, ico, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = bi.getGraphics();
        // The order matters: background fill first, then noise lines, then characters, so each
        // layer is painted over the one before it.
        setBackgroundColor(graphics, width, ico);
        addBackGroundLine(graphics, width, ico, lineCount);
        addCodes(graphics, ico, codes, fontStyle);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(bi, IMG_TYPE, bos);
        } catch (IOException e) {
            // An encoding failure yields null instead of an exception, so callers must check the
            // result before using it.
            return null;
        }
        return bos.toByteArray();
    }

    private static void setBackgroundColor(Graphics graphics, int width, int h) {
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, h);
    }

    private static void setRectColor(Graphics graphics, int width, int h) {
        graphics.setColor(Color.BLUE);
        graphics.drawRect(0, 0, width - 1, h - 1);
    }

    private static void addBackGroundLine(Graphics graphics, int width, int h, int lineCount) {
        for (int i = 0; i < lineCount; ++i) {
            // Lines alternate black and red, starting with black, and both endpoints of each line
            // are random points inside the image.
            if (i % 2 == 0) {
                graphics.setColor(Color.BLACK);
            } else {
                graphics.setColor(Color.RED);
            }
            int x = new Random().nextInt(width);
            int y = new Random().nextInt(h);
            int dx = new Random().nextInt(width);
            int dy = new Random().nextInt(h);
            graphics.drawLine(x, y, dx, dy);
        }
    }

    private static void addCodes(Graphics graphics, int ico, char[] codes, int fontStyle) {
        // For example, ico 40 gives font size 25 (25.36 truncated), halfFont 12 and baseline (40 +
        // 25) / 2 = 32, which roughly centers the glyph vertically in its cell.
        int fontSize = (int) (ico * 0.634);//字号
        int halfFont = fontSize / 2;
        int baseline = (ico + fontSize) / 2;
        // 旋转中心为每个字符格子的中心
        int x = ico / 2;
        // y can equal x because each cell is ico tall as well as ico wide. x then moves by ico per
        // character, while y stays on the row's center line.
        int y = x;
        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setFont(new Font("宋体", fontStyle, fontSize));
        for (int i = 0, len = codes.length; i < len; ++i) {
            if (i % 2 == 0) {
                g2d.setColor(Color.BLACK);
            } else {
                g2d.setColor(Color.RED);
            }
            int degree = new Random().nextInt() % ROTATE_DEGREE_BOUND;
            // Rotating about (x, y) tilts the glyph within its own cell. The reverse rotation
            // after drawing keeps each tilt from adding onto the next character.
            g2d.rotate(degree * Math.PI / HALF_TURN_DEGREES, x, y);
            // x - halfFont starts the glyph about half a font size left of the cell center, so a
            // roughly square glyph sits centered.
            g2d.drawString("" + codes[i], x - halfFont, baseline);
            g2d.rotate(-degree * Math.PI / HALF_TURN_DEGREES, x, y);
            x += ico;
        }
    }


    private static char[] generateCodes(int codesLen) {
        char[] res = new char[codesLen];
        int l = codeArray.length;
        for (int i = 0; i < codesLen; ++i) {
            // nextInt(l) returns a value from 0 to l - 1, so every index is valid, and a codesLen
            // of 0 gives an empty array.
            int j = CODE_RANDOM.nextInt(l);
            res[i] = codeArray[j];
        }
        return res;
    }


}
