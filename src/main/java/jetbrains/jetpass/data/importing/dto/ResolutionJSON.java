/*
 * Records how a conflict is resolved, bound by JAXB through its fields: a type string, an optional
 * override flag and a list of renamed IndexconflictJSON pairs. ConflictJSON nests its text through
 * append. appendFields follows the shared format of skipping nulls and separating written fields
 * with commas.
 */
package jetbrains.jetpass.data.importing.dto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "resolution")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResolutionJSON {
  @XmlElement(
    name = "type"
  )
  private String type;

  /**
   * A Boolean rather than a boolean, so an absent element stays null and can be told apart from
   * false; toString then leaves it out.
   */
  @XmlElement(
    name = "override"
  )
  private Boolean override;

  @XmlElement(
    name = "renamed"
  )
  private List<IndexconflictJSON> renamed;

  @Nullable
  public String getType() {
    return this.type;
  }

  @Nullable
  public Boolean isOverride() {
    // May return null, so unboxing the result directly into a boolean would throw
    // NullPointerException when the flag was never set.
    return this.override;
  }

  @Nullable
  public Iterable<IndexconflictJSON> getRenamed() {
    return this.renamed;
  }

  @XmlTransient
  public void setType(@Nullable String type) {
    this.type = type;
  }

  @XmlTransient
  public void setOverride(@Nullable Boolean override) {
    this.override = override;
  }

  @XmlTransient
  public void setRenamed(@Nullable Iterable<IndexconflictJSON> renamed) {
    // Copies into a new list. A null input leaves an empty list rather than null, so "renamed": []
    // appears in toString.
    this.renamed = new ArrayList<IndexconflictJSON>();
    if (renamed != null) {
      Iterator<IndexconflictJSON> iterator = renamed.iterator();

      while(iterator.hasNext()) { IndexconflictJSON it = iterator.next();
        this.renamed.add(it);
      }
    }

  }

  public String toString() {
    return this.append(new StringBuilder()).toString();
  }

  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    this.appendFields(builder,true);
    builder.append('}');
    return builder;
  }

  /**
   * Type "rename", override false and one renamed pair give {"type": rename, "override": false,
   * "renamed": [{"name": n, "value": v}]}.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    if (this.type != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("type");
      builder.append("\": ");
      builder.append(this.type);
    }

    if (this.override != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("override");
      builder.append("\": ");
      builder.append(this.override);
    }

    if (this.renamed != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("renamed");
      builder.append("\": ");
      builder.append('[');
      boolean firstV = true;

      for(Iterator<IndexconflictJSON> iterator = this.renamed.iterator(); iterator.hasNext(); firstV = false) {
        IndexconflictJSON v = iterator.next();
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }

        v.append(builder);
      }

      builder.append(']');
    }

    return firstProperty;
  }
}
