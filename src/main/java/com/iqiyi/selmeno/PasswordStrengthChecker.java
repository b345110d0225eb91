/*
 * Scores password strength and checks character set, length and variety, using only ASCII letters,
 * digits and a fixed symbol set. scorePassword adds points for length, letter case, digit count,
 * symbol count and a mix bonus, then maps the sum to strength 1 to 3, or 0 for an empty password.
 * The character tests log each match, so scoring logs once per matching category for each
 * character.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * Password strength checker for validating password complexity and strength scoring.
 * Provides password scoring algorithm and character set validation.
 */
public class PasswordStrengthChecker {

    /**
     * Worked example: "Abc12345!" has length 9 for 5 points, both cases for 20, five digits for
     * 20, one symbol for 10 and the full mix bonus of 5. The total of 60 is above 40 and below 70,
     * so strength 2. "abc123" gets 5+10+20+0+2=37, strength 1.
     */
    public static int scorePassword(String passwd) {
        int lenScore = 0;
        int marScore = 0;
        int numScore = 0;
        int symScore = 0;
        int addScore = 0;
        int finalScore = 1;

        if (TextUtils.isEmpty(passwd)) {
            return 0;
        }

        int passwdLength = passwd.length();
        // Under 6 characters earns no length points; 16 or more earns 25.
        if (passwdLength >= 6 && passwdLength <= 10) {
            lenScore = 5;
        } else if (passwdLength >= 11 && passwdLength <= 15) {
            lenScore = 10;
        } else if (passwdLength > 15) {
            lenScore = 25;
        } else {
            lenScore = 0;
        }
        Log.i("RegisterHelper", "passwdLength = " + passwdLength + ">>passwdScore = " + lenScore);


        char[] charArray = passwd.toCharArray();
        boolean hasLowerCase = false;
        boolean hasUpperCase = false;
        int digitCount = 0;
        int symbolCount = 0;
        boolean hasDigit = false;
        boolean hasSymbol = false;
        for (int i = 0; i < charArray.length; i++) {
            if (isLowerCase(charArray[i])) {
                hasLowerCase = true;
            }
            if (isUpperCase(charArray[i])) {
                hasUpperCase = true;
            }
            if (isDigit(charArray[i])) {
                hasDigit = true;
                digitCount++;
            }
            if (isSpecialChar(charArray[i])) {
                hasSymbol = true;
                symbolCount++;
            }
        }
        if (hasLowerCase && hasUpperCase) {
            marScore = 20;
        } else if (hasLowerCase || hasUpperCase) {
            marScore = 10;
        } else {
            marScore = 0;
        }
        Log.i("RegisterHelper", "alphaScore = " + marScore);
        if (digitCount == 0) {
            numScore = 0;
        } else if (digitCount == 1 || digitCount == 2) {
            numScore = 10;
        } else if (digitCount >= 3) {
            numScore = 20;
        }
        Log.i("RegisterHelper", "digitCount = " + digitCount + ">>digitScore = " + numScore);

        if (symbolCount == 0) {
            symScore = 0;
        } else if (symbolCount == 1) {
            symScore = 10;
        } else if (symbolCount > 1) {
            symScore = 25;
        }
        Log.i("RegisterHelper", "specialCount = " + symbolCount + ">>specialScore = " + symScore);

        if (hasDigit) {

            // Bonus rules: letters of one case with digits give 2, or 3 with a symbol. Both cases
            // with digits give 5 only with a symbol, and 0 without. No digits, or no letters at
            // all, give 0.
            if (!hasLowerCase || !hasUpperCase) {
                if (hasLowerCase || hasUpperCase) {
                    if (hasSymbol) {
                        addScore = 3;
                        Log.i("RegisterHelper", "字母、数字和符号 ");
                    } else {
                        addScore = 2;
                        Log.i("RegisterHelper", "字母和数字");
                    }
                }

            }else {
                if (hasSymbol) {
                    Log.i("RegisterHelper", "大小写字母、数字和符号 ");
                    addScore = 5;
                } else {
                    addScore = 0;
                }
            }


        } else {
            addScore = 0;
        }
        Log.i("RegisterHelper", "complementScore = " + addScore);


        int score = lenScore + marScore + numScore + symScore + addScore;
        Log.i("RegisterHelper", "totalScore = " + score);
        // Boundaries: a sum of exactly 70 is strength 3, and exactly 40 is strength 1; the highest
        // possible sum is 95.
        if (score >= 70) {
            finalScore = 3;
        } else if (score > 40 && score < 70) {
            finalScore = 2;
        } else {
            finalScore = 1;
        }
        Log.i("RegisterHelper", "strength = " + finalScore);
        return finalScore;
    }


    /**
     * whether is a letter
     */
    public static boolean isLetter(char word) {
        // Only ASCII letters count; accented letters and other scripts return false.
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        if (str.indexOf(word) != -1)
            return true;
        return false;
    }


    /**
     * whether is a Uppercase
     */
    public static boolean isUpperCase(char word) {
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (str.indexOf(word) != -1) {
            Log.i("RegisterHelper", "大写字母");
            return true;
        }
        return false;
    }

    public static boolean isLowerCase(char word) {
        String str = "abcdefghijklmnopqrstuvwxyz";
        if (str.indexOf(word) != -1) {
            Log.i("RegisterHelper", "小写字母");
            return true;
        }
        return false;
    }

    public static boolean isDigit(char word) {
        String str = "0123456789";
        if (str.indexOf(word) != -1) {
            Log.i("RegisterHelper", "数字");
            return true;
        }
        return false;
    }


    public static boolean isSpecialChar(char word) {
        // The set contains spaces as well as symbols, so a space counts as a special character;
        // the underscore appears twice, which changes nothing.
        String str = "_~!@#$%^&*()_+=|<>,.{}:;][-\\ / ? \"\'";
        if (str.indexOf(word) != -1) {
            Log.i("RegisterHelper", "特殊字符");
            return true;
        }
        return false;
    }


    public static boolean isValidCharset(String source) {
        boolean isValid = false;
        // Square brackets are removed before matching, so they are always accepted. matches
        // requires the whole remainder to fit the class with at least one character, so an empty
        // string, or one of only brackets, is invalid.
        if (source.contains("[")) {
            source = source.replace("[", "");
        }
        if (source.contains("]")) {
            source = source.replace("]", "");
        }
        Pattern pattern = Pattern.compile("[A-Za-z0-9\\/_~!@#$%^&*()_+=|<>,.{}:;-?\"\']+");
        if (pattern.matcher(source).matches()) {
            isValid = true;
        } else {
            isValid = false;
        }
        if (isValid) {
            Log.i("RegisterHelper", "有效字符");
        } else {
            Log.i("RegisterHelper", "无效字符");
        }
        return isValid;
    }

    /**
     * Both bounds are inclusive; null or empty is invalid whatever min is.
     */
    public static boolean isLengthValid(int min, int max, String passwd) {
        boolean isValid = false;

        if (!TextUtils.isEmpty(passwd)) {
            int passwdLength = passwd.length();
            if (passwdLength >= min && passwdLength <= max) {
                isValid = true;
            } else {
                isValid = false;
            }
        } else {
            isValid = false;
        }

        if (isValid) {
            Log.i("RegisterHelper", "密码长度正确");
        } else {
            Log.i("RegisterHelper", "密码必须是6-20位");
        }
        return isValid;
    }


    /**
     * Counts letter, digit and symbol as categories, each at most once, and returns true as soon
     * as two are present. The symbol scan runs only when letter plus digit did not already reach
     * two. Example: "abc" gives false, while "ab!" and "12#" give true; null or empty gives false.
     */
    public static boolean isComplexPassword(String passwd) {
        boolean isValid = false;
        int complexLevel = 0;

        if (!TextUtils.isEmpty(passwd)) {
            char[] charArray = passwd.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                if (isLetter(charArray[i])) {
                    complexLevel += 1;
                    break;
                }
            }
            for (int i = 0; i < charArray.length; i++) {
                if (isDigit(charArray[i])) {
                    complexLevel += 1;
                    break;
                }
            }
            if (complexLevel > 1) {
                return true;
            }
            for (int i = 0; i < charArray.length; i++) {
                if (isSpecialChar(charArray[i])) {
                    complexLevel += 1;
                    break;
                }
            }
            if (complexLevel > 1) {
                return true;
            }
        }
        return isValid;
    }
}
