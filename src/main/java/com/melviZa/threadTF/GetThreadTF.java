/*
 * Finds highlighting ranges in source text on a background thread and reports them to the AIR
 * side. The constructor compiles the word lists into batches of patterns; call takes the text and
 * a request number, and a worker scans for keywords, modifiers, numbers, strings and comments in
 * turn. Results go out as a CHANGE event holding start and end offsets. The volatile num holds the
 * newest request number, so an overtaken worker stops matching and sends nothing.
 */
package com.melviZa.threadTF;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetThreadTF implements FREFunction {
  private ThreadTFExtensionContext extContext;
    /**
     * Written by each call and read by worker threads, hence volatile.
     */
    private volatile int num = 0;
    private String[] keywords = new String[] {
        "instanceof", "assert",
        "if", "else", "switch", "case", "default",
        "break", "goto", "return", "for", "while", "do",
        "continue", "new", "throw", "throws", "try", "catch", "finally",
        "this", "super", "extends", "implements", "import",
        "true", "false", "null"};

    private String[] classMethodVariableModifiers = new String[] {
        "package","transient", "strictfp", "void", "char", "short",
        "int", "long", "double", "float", "const", "static",
        "volatile", "byte", "boolean", "class", "interface", "native",
        "private", "protected", "public", "final", "abstract", "synchronized", "enum"};


    private String[] strings = new String[] {"\\\".*?\\\"", "\\'.*?\\'"};

    private String[] comments = new String[] {"\\/\\/.*$", "/\\*[.\\w\\s]*\\*/","/\\*([^*]|[\\r\\n]|(\\*+([^*/]|[\\r\\n])))*\\*/"};

    private Pattern numExp = Pattern.compile("\\b\\d+\\b");

    private Pattern strExp = Pattern.compile(createRegExpStr(strings), Pattern.MULTILINE);

    private Pattern commExp = Pattern.compile(createRegExpStr(comments), Pattern.MULTILINE);

    /**
     * functCopy and functMod are scratch values that the constructor reuses for both word lists.
     */
    private int functLen;

    private String[][] functCopy;

    private Pattern[] keywordExp;

    private int functLen2;

    private Pattern[] classExp;

    private int functMod;

    /**
     * Splits each list into batches of at most ten words, one pattern each. The 28 keywords give
     * functLen 3 and functMod 8, so batches of 10, 10 and 8; the 25 modifiers give 10, 10 and 5.
     */
    public GetThreadTF() {
        functLen = (int)Math.ceil(keywords.length / 10.0);
        functMod = keywords.length % 10;
        functCopy = new String[functLen][];
        keywordExp = new Pattern[functLen];
        for (int i = 0; i < functLen;i++) {
            if (i == functLen - 1 && functMod != 0) {
                functCopy[i] = new String[functMod];
                System.arraycopy(keywords, i * 10, functCopy[i], 0, functMod);
                keywordExp[i] = Pattern.compile(createRegExp(functCopy[i]));
            } else {
                functCopy[i] = new String[10];
                System.arraycopy(keywords, i * 10, functCopy[i], 0, 10);
                keywordExp[i] = Pattern.compile(createRegExp(functCopy[i]));
            }
        }

        functLen2 = (int)Math.ceil(classMethodVariableModifiers.length / 10.0);
        functMod = classMethodVariableModifiers.length % 10;
        functCopy = new String[functLen2][];
        classExp = new Pattern[functLen2];
        for (int i = 0; i < functLen2;i++) {
            if (i == functLen2 - 1 && functMod != 0) {
                functCopy[i] = new String[functMod];
                System.arraycopy(classMethodVariableModifiers, i * 10, functCopy[i], 0, functMod);
                classExp[i] = Pattern.compile(createRegExp(functCopy[i]));
            } else {
                functCopy[i] = new String[10];
                System.arraycopy(classMethodVariableModifiers, i * 10, functCopy[i], 0, 10);
                classExp[i] = Pattern.compile(createRegExp(functCopy[i]));
            }
        }
    }

    /**
     * args[0] is the text and args[1] the request number; setting num before the worker starts
     * makes older workers stale. A failure reading either argument is swallowed, so no scan runs.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        extContext = (ThreadTFExtensionContext) context;
        Log.e("AIR_DeviceInfoNE", "GetDeviceInformationFunction called");
        try {
            num = args[1].getAsInt();
            traitementDesDonnees(num, args[0].getAsString());
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Wraps each word in \b boundaries joined by |, e.g. {"if","else"} gives \bif\b|\belse\b, so
     * "iffy" does not match if.
     */
    private String createRegExp(String[] modif) {
        String ret = "";
        for (int i = 0;i < modif.length;i++) {
            ret += (ret != "" ? "|" : "") + "\\b" + modif[i] + "\\b";
        }
        return ret;
    }

    /**
     * Appends | after each pattern and cuts the last; an empty array would make substring(0, -1)
     * throw.
     */
    private String createRegExpStr(String[] modif) {
        String ret = "";
        for (int i = 0;i < modif.length;i++) {
            ret += modif[i] + "|";
        }
        return ret.substring(0, ret.length() - 1);
    }

    /**
     * Output is [[kw],[mod],[num],[str],[comm]], each group a list of [[start],[end]] entries with
     * end exclusive. The num == numf check before each group leaves later groups empty once
     * overtaken.
     */
    private void traitementDesDonnees(final int numf, final String _txt) {
        final Runnable runnable = new Runnable() {
            public void run() {
                StringBuilder str = new StringBuilder();
                str.append("[");
                str.append("[");
                if (num == numf) {
                    for (int i = 0; i < functLen;i++) {
                        Matcher matcher = keywordExp[i].matcher(_txt);
                        
                        while (matcher.find()) {
                            str.append("[["+matcher.start()+"],["+matcher.end()+"]]"+",");
                        }
                    }
                }
                str.append("]");
                str.append(",");
                str.append("[");
                if (num == numf) {
                    for (int i = 0; i < functLen2;i++) {
                        Matcher matcher = classExp[i].matcher(_txt);
                        
                        while (matcher.find()) {
                            str.append("[["+matcher.start()+"],["+matcher.end()+"]]"+",");
                        }
                    }
                }
                str.append("]");
                str.append(",");
                str.append("[");
                if (num == numf) {
                    Matcher matcher = numExp.matcher(_txt);
                    while (matcher.find()) {
                        str.append("[["+matcher.start()+"],["+matcher.end()+"]]"+",");
                    }
                }
                str.append("]");
                str.append(",");
                str.append("[");
                if (num == numf) {
                    Matcher matcher = strExp.matcher(_txt);
                    while (matcher.find()) {
                        str.append("[["+matcher.start()+"],["+matcher.end()+"]]"+",");
                    }
                }
                str.append("]");
                str.append(",");
                str.append("[");
                if (num == numf) {
                    Matcher matcher = commExp.matcher(_txt);
                    while (matcher.find()) {
                        str.append("[["+matcher.start()+"],["+matcher.end()+"]]"+",");
                    }
                }
                str.append("]"+"]");
                String temp = str.toString();
                // Example: one number at offsets 4 to 6 gives [[4],[6]],] which becomes
                // [[4],[6]]]; this removes each trailing comma.
                while (temp.indexOf("],]") != -1) {
                    temp = temp.replace("],]","]]");
                }

                if (num == numf) {
                    extContext.dispatchStatusEventAsync("CHANGE", "num="+numf+"&json="+temp);
                }
            }
         };
         new Thread(runnable).start();
    }
}
