/*
 * Holds five string fields of a categories response as an immutable value, with every field
 * required. The constructor rejects null with a NullPointerException naming the field. equals
 * compares any CategoriesResponseDto field by field through its accessors. hashCode folds the five
 * field hashes together with the multiplier 1000003. The SerializedName annotations on the
 * accessors carry the JSON names company_id and register_approved.
 */
package com.cynoro.cynoro2.data;

import com.google.gson.annotations.SerializedName;

abstract class $$AutoValue_CategoriesResponseDto extends CategoriesResponseDto {

  private final String id;
  private final String companyId;
  private final String active;
  private final String registerApproved;
  private final String categories;

  $$AutoValue_CategoriesResponseDto(
      String id,
      String companyId,
      String active,
      String registerApproved,
      String categories) {
    // Checks run in declaration order, so only the first null field is named. For example, both id
    // and active being null reports "Null id".
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (companyId == null) {
      throw new NullPointerException("Null companyId");
    }
    this.companyId = companyId;
    if (active == null) {
      throw new NullPointerException("Null active");
    }
    this.active = active;
    if (registerApproved == null) {
      throw new NullPointerException("Null registerApproved");
    }
    this.registerApproved = registerApproved;
    if (categories == null) {
      throw new NullPointerException("Null categories");
    }
    this.categories = categories;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  @SerializedName("company_id")
  public String companyId() {
    return companyId;
  }

  @Override
  public String active() {
    return active;
  }

  @Override
  @SerializedName("register_approved")
  public String registerApproved() {
    return registerApproved;
  }

  @Override
  public String categories() {
    return categories;
  }

  @Override
  public String toString() {
    return "CategoriesResponseDto{"
        + "id=" + id + ", "
        + "companyId=" + companyId + ", "
        + "active=" + active + ", "
        + "registerApproved=" + registerApproved + ", "
        + "categories=" + categories
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test is against the abstract type, so any CategoriesResponseDto with equal values counts
    // as equal.
    if (o instanceof CategoriesResponseDto) {
      CategoriesResponseDto that = (CategoriesResponseDto) o;
      return (this.id.equals(that.id()))
           && (this.companyId.equals(that.companyId()))
           && (this.active.equals(that.active()))
           && (this.registerApproved.equals(that.registerApproved()))
           && (this.categories.equals(that.categories()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies, then XORs in the next field's hash, wrapping on int overflow. It
    // starts at 1 and becomes 1000003 before id's hash is mixed in, so swapping two field values
    // usually changes the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= companyId.hashCode();
    h$ *= 1000003;
    h$ ^= active.hashCode();
    h$ *= 1000003;
    h$ ^= registerApproved.hashCode();
    h$ *= 1000003;
    h$ ^= categories.hashCode();
    return h$;
  }

}
