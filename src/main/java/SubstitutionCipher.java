/*
 * Encrypts a string by replacing each character found in an 84-character alphabet with the
 * character a random number of positions further on, wrapping at the end, and puts that shift in
 * front of the result. Encrypt builds a new substitution table from a fresh key on each call, so
 * separate calls usually use different shifts.
 */
import java.util.Random;

public class SubstitutionCipher
{
    /**
     * Loop counters for Encrypt; every call resets and overwrites them.
     */
    int charIndex = 0, tableIndex = 0;
    int padding = 0;
    int spare = 0;
    String text;


    /**
     * A character's position here is its index in key, shiftedKey and finalkey; only characters
     * listed here are substituted.
     */
    char alphabet[] = { '-', 'k', 'w', '/', 'g', 'c', '?', 'u', 'l', '<',
                        't', 'i', '.', 'a', 'm', '>', 'x', 'o', 'h', ',',
                        'f', '=', 'd', 'e', '&', 'q', 'r', '$', 'b', 'y',
                        ')', 's', 'p', 'v', 'n', '@', 'z', 'j', '*', 'L',
                        '#', 'D', 'Q', '%', 'Y', 'Z', 'W', 'V', ';', 'B',
                        'J', 'G', 'S', 'P', '"', 'T', 'E', 'U', 'C', 'A',
                        'H', ':', 'R', 'N', 'X', 'O', 'K', 'I', 'M', 'F',
                        '3', '5', '0', '_', '2', '7', '1', '+', '8', '6',
                        '9', '4', '(', '!' };


    public String Encrypt(String str)
    {
        int len = str.length();
        char outChars[] = new char[len];

        // Placeholder key: a permutation of 0..83, one entry per alphabet character
        int key[] =    {  0,  1,  2,  3,  4,  5,  6,  7,  8,  9,
                         10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
                         20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
                         30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
                         40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
                         50, 51, 52, 53, 54, 55, 56, 57, 58, 59,
                         60, 61, 62, 63, 64, 65, 66, 67, 68, 69,
                         70, 71, 72, 73, 74, 75, 76, 77, 78, 79,
                         80, 81, 82, 83
                 };

        int keylength = key.length;
        int shiftedKey[] = new int[keylength];
        char finalkey[] = new char[keylength];
        int temp =0;
        Random myRand = new Random();
        // nextInt() % 74 lies in -73..73, so its absolute value is 0..73 and the shift is 10..83,
        // which always gives two digits when it is prepended to the output.
        int rand =Math.abs( myRand.nextInt() % 74) + 10;

        int finalrand = rand;
        for (charIndex = 0; charIndex < keylength; ++charIndex) {
            key[charIndex] += finalrand;
            shiftedKey[charIndex] = key[charIndex];
        }
        // Entries shifted past the alphabet wrap around to the lowest indices
        for (charIndex = 0; charIndex < keylength; ++charIndex) {
            // With shift 20, entries 64..83 become 84..103 and are replaced in order by 0..19, so
            // index i maps to alphabet[(i + 20) % 84].
            if (shiftedKey[charIndex] > 83) {
                shiftedKey[charIndex]  = temp;
                temp++;
            }
        }

        for (charIndex = 0; charIndex < keylength; ++charIndex){
            int tmp = shiftedKey[charIndex];
            finalkey[charIndex] = alphabet[tmp];
        }

        for (charIndex = 0; charIndex < len; ++charIndex)
        {

            // The else branch copies the input character on every mismatch, so a character missing
            // from the alphabet stays unchanged; a match overwrites it and breaks out.
            for (tableIndex = 0; tableIndex < alphabet.length; ++tableIndex) {
                    if (str.charAt(charIndex) == alphabet[tableIndex]) {
                    outChars[charIndex] = finalkey[tableIndex];
                    break;
                    }
                    else
                     outChars[charIndex] = str.charAt(charIndex);
            }

        }


        String s = new String(outChars);
        // An empty input returns only the two shift digits.
        s = rand + s;
                return s;

    }


}
