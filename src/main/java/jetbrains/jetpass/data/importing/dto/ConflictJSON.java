/*
 * Holds one import conflict, bound by JAXB through its fields: identifiers, local and remote
 * InfoJSON descriptions, an optional ResolutionJSON and a list of IndexconflictJSON matches. The
 * setters are marked @XmlTransient, so binding uses the fields only. toString delegates to append
 * and appendFields, which write a JSON-like text that nests each child object's own append output.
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

@XmlRootElement(name = "conflict")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConflictJSON {
  @XmlElement(
    name = "id"
  )
  private String id;

  @XmlElement(
    name = "type"
  )
  private String type;

  @XmlElement(
    name = "local"
  )
  private InfoJSON local;

  @XmlElement(
    name = "remote"
  )
  private InfoJSON remote;

  @XmlElement(
    name = "resolution"
  )
  private ResolutionJSON resolution;

  /**
   * Null until set or bound; setMatches always replaces it with a new list, never null.
   */
  @XmlElement(
    name = "matches"
  )
  private List<IndexconflictJSON> matches;

  @Nullable
  public String getId() {
    return this.id;
  }

  @Nullable
  public String getType() {
    return this.type;
  }

  @Nullable
  public InfoJSON getLocal() {
    return this.local;
  }

  @Nullable
  public InfoJSON getRemote() {
    return this.remote;
  }

  @Nullable
  public ResolutionJSON getResolution() {
    return this.resolution;
  }

  @Nullable
  public Iterable<IndexconflictJSON> getMatches() {
    // Returns the stored list itself as an Iterable, or null if it was never set.
    return this.matches;
  }

  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
  }

  @XmlTransient
  public void setType(@Nullable String type) {
    this.type = type;
  }

  @XmlTransient
  public void setLocal(@Nullable InfoJSON local) {
    this.local = local;
  }

  @XmlTransient
  public void setRemote(@Nullable InfoJSON remote) {
    this.remote = remote;
  }

  @XmlTransient
  public void setResolution(@Nullable ResolutionJSON resolution) {
    this.resolution = resolution;
  }

  @XmlTransient
  public void setMatches(@Nullable Iterable<IndexconflictJSON> matches) {
    // Copies the elements into a new ArrayList, so later changes to the caller's collection do not
    // reach this object. A null argument yields an empty list, which toString then prints as
    // "matches": [].
    this.matches = new ArrayList<IndexconflictJSON>();
    if (matches != null) {
      Iterator<IndexconflictJSON> iterator = matches.iterator();

      while(iterator.hasNext()) { IndexconflictJSON it = iterator.next();
        this.matches.add(it);
      }
    }

  }

  public String toString() {
    return this.append(new StringBuilder()).toString();
  }

  /**
   * Wraps the fields in braces, so an object with no non-null field prints as {}.
   */
  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    this.appendFields(builder,true);
    builder.append('}');
    return builder;
  }

  /**
   * Writes each non-null field in declaration order, putting ", " before every field except the
   * first. It returns whether nothing has been written yet, so a caller could continue the same
   * sequence. Values are appended as they are, without quotes: id "7" with a local named "a" gives
   * {"id": 7, "local": {"name": a}}.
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

    if (this.local != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("local");
      builder.append("\": ");
      this.local.append(builder);
    }

    if (this.remote != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("remote");
      builder.append("\": ");
      this.remote.append(builder);
    }

    if (this.resolution != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("resolution");
      builder.append("\": ");
      this.resolution.append(builder);
    }

    if (this.matches != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("matches");
      builder.append("\": ");
      builder.append('[');
      // firstV suppresses the separator before the first element, so two matches print as [{...},
      // {...}].
      boolean firstV = true;

      for(Iterator<IndexconflictJSON> iterator = this.matches.iterator(); iterator.hasNext(); firstV = false) {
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
