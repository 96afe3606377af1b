/*
 * Collects the covered components and the named signature parameters (alg, created, expires) for
 * an HTTP message signature. Fluent setters fill a list of StructuredItem and an insertion-ordered
 * map. toInnerList turns them into the structured inner list that SignatureBase writes as its last
 * line and that toString prints.
 */
package http.signature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import structured.StructuredInnerList;
import structured.StructuredItem;
import structured.StructuredParameters;

public class SignatureParameters
implements Cloneable
{
   public SignatureParameters()
   {
      this.components = new ArrayList();
      this.parameters = (Map) (new LinkedHashMap());
   }

   /**
    * Copies the list and the map so that edits to either object do not reach the other. The stored
    * items themselves are shared.
    */
   public SignatureParameters(SignatureParameters old)
   {
      this.components = new ArrayList(old.components);
      this.parameters = (Map) (new LinkedHashMap(old.parameters));
   }

   /**
    * Names starting with "@" are kept as given. Any other name is lower-cased with the US locale,
    * so "Content-Type" becomes "content-type".
    */
   public SignatureParameters addComponent(String component) {
      if (component.startsWith("@")) {
         this.components.add(StructuredItem.of(component));
      } else {
         this.components.add(StructuredItem.of(component.toLowerCase(Locale.US)));
      }
      return this;
   }

   public String getAlgorithm()
   {
      Object algorithm = this.getParameters().get("alg");
      // The cast assumes "alg" holds a String, which setAlgorithm ensures. The result is null when
      // the parameter is unset.
      return (String)algorithm;
   }

   public List getComponents() {
      return this.components;
   }

   public Map getParameters() {
      return this.parameters;
   }

   public boolean isDerived() {
      return this.derived;
   }

   public SignatureParameters setAlgorithm(String algorithm) {
      this.getParameters().put("alg", algorithm);
      return this;
   }

   /**
    * The LinkedHashMap keeps insertion order, so parameters serialize in the order they were first
    * set. A null argument is stored as a null value, not removed.
    */
   public SignatureParameters setCreated(Long created) {
      this.getParameters().put("created", created);
      return this;
   }

   public SignatureParameters setExpires(Long expires) {
      this.getParameters().put("expires", expires);
      return this;
   }

   public StructuredItem signatureParamsItem() {
      return StructuredItem.of("@signature-params");
   }

   /**
    * Builds fresh copies of the list and map, so later changes to this object do not alter a
    * returned inner list.
    */
   public StructuredInnerList toInnerList() {
      List<StructuredItem> componentItems = new ArrayList(this.components.size());
      componentItems.addAll(this.components);
      StructuredInnerList inner = StructuredInnerList.of(componentItems);
      Map<String, Object> mutableParams = new LinkedHashMap(this.getParameters());
      return inner.withParameters(StructuredParameters.of(mutableParams));
   }

   @Override
   public String toString() {
      return "SignatureParameters: " + this.toInnerList().serialize();
   }

   public List components;
   public Map parameters;
   public boolean derived;
}
