/*
 * Describes one side of a conflict, the local or remote object, with five nullable strings bound
 * by JAXB through annotated fields. ConflictJSON writes it inline by calling append, so its text
 * appears nested inside the conflict's braces.
 */
package jetbrains.jetpass.data.importing.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "info")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoJSON {
  /**
   * The element names match the field names, so the payload keys and the toString keys are the
   * same.
   */
  @XmlElement(
    name = "id"
  )
  private String id;

  @XmlElement(
    name = "name"
  )
  private String name;

  @XmlElement(
    name = "key"
  )
  private String key;

  @XmlElement(
    name = "url"
  )
  private String url;

  @XmlElement(
    name = "email"
  )
  private String email;

  @Nullable
  public String getId() {
    return this.id;
  }

  @Nullable
  public String getName() {
    return this.name;
  }

  @Nullable
  public String getKey() {
    return this.key;
  }

  @Nullable
  public String getUrl() {
    return this.url;
  }

  @Nullable
  public String getEmail() {
    return this.email;
  }

  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
  }

  @XmlTransient
  public void setName(@Nullable String name) {
    this.name = name;
  }

  @XmlTransient
  public void setKey(@Nullable String key) {
    this.key = key;
  }

  @XmlTransient
  public void setUrl(@Nullable String url) {
    this.url = url;
  }

  @XmlTransient
  public void setEmail(@Nullable String email) {
    this.email = email;
  }

  public String toString() {
    return this.append(new StringBuilder()).toString();
  }

  /**
   * Returns the same builder, so ConflictJSON can nest this object's text in its own output
   * without building an intermediate string.
   */
  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    this.appendFields(builder,true);
    builder.append('}');
    return builder;
  }

  /**
   * Writes the fields in the fixed order id, name, key, url, email, skipping nulls. The returned
   * flag is still true only if all five were null. For example, key "k" and email "e" alone give
   * "key": k, "email": e between the braces.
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
      builder.append(this.id);
    }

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

    if (this.key != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("key");
      builder.append("\": ");
      builder.append(this.key);
    }

    if (this.url != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("url");
      builder.append("\": ");
      builder.append(this.url);
    }

    if (this.email != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("email");
      builder.append("\": ");
      builder.append(this.email);
    }

    return firstProperty;
  }
}
