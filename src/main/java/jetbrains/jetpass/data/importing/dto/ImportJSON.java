/*
 * Maps the server's import, which carries only an id, to and from JSON by field, and prints it as
 * JSON-like text in which append wraps whatever appendFields writes in braces.
 */
package jetbrains.jetpass.data.importing.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * An import as the server returns it; its id names it in every later request.
 */
@XmlRootElement(name = "import")
@XmlAccessorType(XmlAccessType.FIELD)
public class ImportJSON {
  @XmlElement(
    name = "id"
  )
  private String id;

  @Nullable
  public String getId() {
    return this.id;
  }

  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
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
   * The incoming flag says that no field has been written yet, so the first field gets no comma;
   * the returned flag tells a caller that appends more fields whether it needs one.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    if (this.id != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("id");
      builder.append("\": ");
      // The value is not quoted: an id of 7 prints as {"id": 7}, and a null id writes nothing,
      // which gives {}.
      builder.append(this.id);
    }

    return firstProperty;
  }
}
