/*
 * Checks the day titles of the homework list, FieldEmoji's emoji and link markup, and EmojiUtil's
 * escaping and lenient URL decoding.
 */
package cn.alrino.oggs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.alrino.oggs.bean.HomeWorkModel;
import cn.alrino.oggs.parser.HomeWorkListCallback;
import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.EmojiUtil;
import cn.alrino.oggs.util.FieldEmoji;

/** Rules of the homework area: the day titles of the list, emoji and link markup. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkRulesTest {
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void eachNewDayOfTheListGetsATitle() {
        // Item 2 lies one day before day1, and item 1 lies a further hour earlier, which the test
        // expects to fall on the same day as item 2.
        long day1 = 1765843200000L + 12 * 3600 * 1000L;
        String json = "[{\"workId\":3,\"releaseTime\":" + day1 + "},{\"workId\":2,\"releaseTime\":" + (day1 - DAY)
                + "},{\"workId\":1,\"releaseTime\":" + (day1 - DAY - 3600 * 1000L) + "}]";

        // The callback is given the date of the previous page's last item. An item gets title "1"
        // only when its day differs from the day before it, so item 3 shares day1 with that date,
        // item 2 starts a new day, and item 1 does not.
        List<HomeWorkModel> list = new HomeWorkListCallback(DateUtil.toTime(day1, "yyyy-MM-dd")).parse(json);

        assertEquals("0", list.get(0).getIsTitle()); // same day as the last item of the previous page
        assertEquals("1", list.get(1).getIsTitle());
        assertEquals("0", list.get(2).getIsTitle());
        // With no previous date, the first item always gets a title.
        assertEquals("1", new HomeWorkListCallback(null).parse(json).get(0).getIsTitle());
    }

    @Test
    public void emojiNamesBecomeImagesAndMylinksBecomeLinks() {
        String html = FieldEmoji.getResource("[喜欢]好\n<mylink href=\"#12\">张三</mylink>[未知]");

        // Known names become img tags named after their drawable and a newline becomes <br>, while
        // the unknown [未知] and the mylink tag stay as they are. formatUrl then turns mylink into a
        // plain a tag.
        assertEquals("<img src=\"emoji_1\">好<br><mylink href=\"#12\">张三</mylink>[未知]", html);
        assertEquals("<img src=\"emoji_1\">好<br><a href=\"#12\">张三</a>[未知]", FieldEmoji.formatUrl(html));
    }

    @Test
    public void typedTextIsEscapedAndDecodedSafely() {
        // Typed text is HTML-escaped, so <b> shows as text, while [鲜花] still becomes emoji_8.
        assertEquals("&lt;b&gt;<img src=\"emoji_8\">", EmojiUtil.toEmoji("<b>[鲜花]"));
        // decode accepts both %XX and +. A % that is not a valid escape, as in 100%, is kept as it
        // is instead of failing.
        assertEquals("好 好", EmojiUtil.decode("%E5%A5%BD+好"));
        assertEquals("完成100%", EmojiUtil.decode("完成100%"));
    }
}
