/*
 * Holds a name/value pair bound by JAXB through its fields. It serves as an element of conflict
 * matches and of resolution renames, and its toString follows the same brace-and-field text format
 * as the other DTOs.
 */
package jetbrains.jetpass.data.importing.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "indexconflict")
@XmlAccessorType(XmlAccessType.FIELD)
public class IndexconflictJSON {
  @XmlElement(
    name = "name"
  )
  private String name;

  @XmlElement(
    name = "value"
  )
  private String value;

  @Nullable
  public String getName() {
    return this.name;
  }

  @Nullable
  public String getValue() {
    return this.value;
  }

  @XmlTransient
  public void setName(@Nullable String name) {
    this.name = name;
  }

  @XmlTransient
  public void setValue(@Nullable String value) {
    this.value = value;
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
   * Skips null fields and puts ", " only between written fields. Name "login" with a null value
   * gives {"name": login}, and both null gives {}.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    if (this.name != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("name");
      builder.append("\": ");
      builder.append(this.name);
    }

    if (this.value != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("value");
      builder.append("\": ");
      builder.append(this.value);
    }

    return firstProperty;
  }
}
