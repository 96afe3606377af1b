/*
 * Pulls a description out of a list of header values with a regex. It returns the first capture
 * group of the first element that matches, truncated to maxLength characters. Elements are cast to
 * String.
 */
package httpmonitor;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DescriptionExtractor {
    public final int maxLength;
    public final Pattern pattern;

    public DescriptionExtractor(String regex, int maxLength) {
        this.pattern = Pattern.compile(regex);
        this.maxLength = maxLength;
    }

    public String extractDescription(List list) {
        if (list == null) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Matcher matcher = this.pattern.matcher((String) it.next());
            if (matcher.find()) {
                String group = matcher.group(1);
                // With the default pattern, the value dtSInfo;desc="slow db" yields slow db. A
                // 60-character group is cut to its first 50 characters.
                return (group == null || group.length() <= this.maxLength) ? group : group.substring(0, this.maxLength);
            }
        }
        // Reached for an empty list or when no element matches.
        return null;
    }

    public DescriptionExtractor() {
        this("(?:dtSInfo;desc=\"?)(.*?)(?:\"|;|$)", 50);
    }
}
