package com.sysalio.connected.internal.speech;

import com.sysalio.connected.car.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides some help to manage TTS text length.
 */
public class SpeechHelper {

    private static final Logger logger = Logger.getLogger("connected.library.speech");
    private static final int SPEECH_ENGINE_MAX_CHARACTERS_ALLOWED = 9999;
    private static final int ARTICLE_OVERSIZE = 300;
    private static final int ARTICLE_MAX_LENGT = 9000;
    private static final int ARTICLE_LENGT_TOLERANCE = 150;

    /**
     * Returns a {@link List} of {@link String}s of the given text, split at line breaks or full
     * stops so that each part stays below the speech engine limit.
     * 
     * @param string
     *            text that has to be splitted
     * @return text parts
     */
    public static final List<String> splitReadoutText(String string) {

        int boundCut;
        int beginCut = 0;
        String line;
        List<String> parts = new ArrayList<String>();

        // Scanning starts at 9000 - 150 = 8850, so a text under 8852 characters skips the loop and
        // stays one part.
        boundCut = ARTICLE_MAX_LENGT - ARTICLE_LENGT_TOLERANCE;
        // The last character is never a cut point.
        for (int i = boundCut; i < (string.length() - 1); i++) {
            if (string.charAt(i) == '\n') {
                // Cut at a line break
                parts.add(string.substring(beginCut, i));
                beginCut = i + 1;
                // The next scan begins 8850 characters past the start of the new part.
                i = beginCut + ARTICLE_MAX_LENGT - ARTICLE_LENGT_TOLERANCE;

                // Once fewer than 9300 characters remain, they all become the last part.
                if (string.length() - beginCut < (ARTICLE_MAX_LENGT + ARTICLE_OVERSIZE)) {
                    break;
                }
            } else if ((i - beginCut) == (SPEECH_ENGINE_MAX_CHARACTERS_ALLOWED - 1)) {
                // No line break found before the engine limit
                // Cutting text looking for a full stop
                for (int j = i; j > beginCut; j--) {
                    // Reached after 9998 characters without a line break. The part ends just after
                    // the last full stop at or before i, and that full stop stays in the part.
                    if (string.charAt(j) == '.') {
                        parts.add(string.substring(beginCut, ++j));
                        beginCut = j;
                        i = beginCut + ARTICLE_MAX_LENGT - ARTICLE_LENGT_TOLERANCE;
                        break;
                    }
                }
                if ((i - beginCut) == (SPEECH_ENGINE_MAX_CHARACTERS_ALLOWED - 1)) {
                    // No full stop found either: cut at the engine limit
                    parts.add(string.substring(beginCut, i));
                    beginCut = i;
                    i = beginCut + ARTICLE_MAX_LENGT - ARTICLE_LENGT_TOLERANCE;
                }
            }
        }

        // Add the rest of the text as the last part
        line = string.substring(beginCut);
        parts.add(line);
        logger.d("Split into %d articles", parts.size());
        for (int j = 0; j < parts.size(); j++) {
            logger.d("Line %d size = %d : %s", j, parts.get(j).length(), parts.get(j));

        }

        return parts;
    }
}
