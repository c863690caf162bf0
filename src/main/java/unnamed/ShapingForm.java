/*
 * Holds one ArabicShaper table row: a join type and the four output characters that shape()
 * chooses between by join context.
 */
package unnamed;

public final class ShapingForm
{
    public byte    joinType;                                     // joinNone joinDual
                                                           // joinRightOnly
    public char    isolatedForm;
    public char    initialForm;
    public char    medialForm;
    public char    finalForm;
    /**
     * Constructor
     */
    public ShapingForm(ArabicShaper parent, char code, byte join, char iform, char form1, char form2, char form3,
            char form4)
    {
        // Only join and form1 to form4 are stored; parent, code and iform are not kept.
        joinType = join;
        isolatedForm = form1;
        initialForm = form2;
        medialForm = form3;
        finalForm = form4;
    }
}
