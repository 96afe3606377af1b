/*
 * Builds DER sequences and sets from a vector, returning one shared empty instance instead of a
 * new object when the vector has no elements.
 */
package crypto.asn1;

public abstract class DerFactory
{
    public static final DERSequence EMPTY_SEQUENCE = new DERSequence();
    public static final DERSet EMPTY_SET = new DERSet();

    public static DERSequence createSequence(ASN1EncodableVector v)
    {
        return v.size() < 1 ? EMPTY_SEQUENCE : new DERSequence(v);
    }

    public static DERSet createSet(ASN1EncodableVector v)
    {
        return v.size() < 1 ? EMPTY_SET : new DERSet(v);
    }
}
