/*
 * Builds a DERSequence from whichever of the inherited fields none, reference and decodable are
 * non-null, in that order, and always appends a tagged object made from tagNo and
 * classDescriptorProvider.
 */
package crypto.asn1;

public class DERNode extends ASN1Node
{
    public DERNode(DERSequence derSequence)
    {
        super(derSequence);
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        return this;
    }

    @Override
    public ASN1Structure buildSequence()
    {
        ASN1EncodableVector v = new ASN1EncodableVector(4);
        {
            if (none != null)
            {
                v.add(none);
            }
            if (reference != null)
            {
                v.add(reference);
            }
            if (decodable != null)
            {
                v.add(decodable.toASN1Primitive());
            }
            // The tagged object is always added last. Its first argument is true only when tagNo
            // is 0.
            v.add(new ASN1TaggedObject(tagNo == 0, tagNo, classDescriptorProvider));
        }
        return new DERSequence(v);
    }
}
