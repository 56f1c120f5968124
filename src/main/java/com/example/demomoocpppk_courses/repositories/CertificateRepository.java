/*
 * Declares the Spring Data JPA repository for Certificate rows keyed by an Integer id, mostly as
 * native SQL queries that filter on nip, instansi, code, tahun and the is_active/is_deleted flags.
 * The LIMIT clauses use the MySQL-style "offset, count" form, so the single-row and capped queries
 * depend on that SQL dialect. The service layer calls these methods and wraps most results in
 * Response objects, while the last two methods are queries Spring Data builds from the method
 * names.
 */
package com.example.demomoocpppk_courses.repositories;

import com.example.demomoocpppk_courses.models.Certificate;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
@Transactional
public interface CertificateRepository extends JpaRepository<Certificate, Integer> {
    /**
     * LIMIT 0, 1 means offset 0 and count 1, so at most one row comes back. When several rows
     * match, the first one the database returns is used rather than raising an error, and no match
     * gives null.
     */
    @Query(value = "SELECT * FROM certificate WHERE" +
            " certificate.nip = :nip" +
            " AND certificate.is_active = :isActive" +
            " AND certificate.is_deleted = :isDeleted" +
            " LIMIT 0, 1",
            nativeQuery = true
    )
    Certificate findByIsActive(
            @Param("nip") String nip,
            @Param("isActive") Integer isActive,
            @Param("isDeleted") Boolean isDeleted
    );

    /**
     * Overload of the method above without the is_active filter. It returns every row for the nip
     * that has the given isDeleted value, uncapped and unordered, and an empty list when none
     * match.
     */
    @Query(value = "SELECT * FROM certificate WHERE" +
            " certificate.nip = :nip" +
            " AND certificate.is_deleted = :isDeleted",
            nativeQuery = true
    )
    List<Certificate> findByIsActive(
            @Param("nip") String nip,
            @Param("isDeleted") Boolean isDeleted
    );


    @Query(value = "SELECT * FROM certificate WHERE" +
            " certificate.nip = :nip" +
            " AND certificate.is_active = :isActive" +
            " AND certificate.is_deleted = :isDeleted",
            nativeQuery = true
    )
    List<Certificate> findByIsAllActive(
            @Param("nip") String nip,
            @Param("isActive") Integer isActive,
            @Param("isDeleted") Boolean isDeleted
    );

    /**
     * Rows are ordered by created_at ascending and capped at 100, so only the 100 oldest matching
     * certificates are ever returned.
     */
    @Query(value = "SELECT * FROM certificate WHERE" +
            " certificate.is_active = :isActive" +
            " AND certificate.is_deleted = :isDeleted" +
            " ORDER BY certificate.created_at" +
            " LIMIT 0, 100",
            nativeQuery = true
    )
    List<Certificate> findByAllIsActive(
            @Param("isActive") Integer isActive,
            @Param("isDeleted") Boolean isDeleted
    );

    /**
     * Capped at 100 rows but with no ORDER BY, so when more rows match, the database decides which
     * 100 come back.
     */
    @Query(value = "SELECT * FROM certificate WHERE" +
            " certificate.instansi = :instansi" +
            " AND certificate.is_active = :isActive" +
            " AND certificate.is_deleted = :isDeleted" +
            " LIMIT 0, 100",
            nativeQuery = true
    )
    List<Certificate> findByInstansiIsActive(
            @Param("instansi") String instansi,
            @Param("isActive") Integer isActive,
            @Param("isDeleted") Boolean isDeleted
    );

    /**
     * There is no LIMIT here. No match gives null, and if more than one row shares the code under
     * these flags, Spring Data raises IncorrectResultSizeDataAccessException for this
     * single-entity return.
     */
    @Query(value = "SELECT * FROM certificate WHERE" +
            " certificate.code = :code" +
            " AND certificate.is_active = :isActive" +
            " AND certificate.is_deleted = :isDeleted",
            nativeQuery = true
    )
    Certificate findByCodeIsActive(
            @Param("code") String code,
            @Param("isActive") Integer isActive,
            @Param("isDeleted") Boolean isDeleted
    );

    /**
     * GROUP BY instansi returns each institution name once, so the result is a distinct list of
     * names among rows with the given flags.
     */
    @Query(value = "SELECT certificate.instansi AS instansi FROM certificate WHERE" +
            " certificate.is_active = :isActive" +
            " AND certificate.is_deleted = :isDeleted" +
            " GROUP BY certificate.instansi", nativeQuery = true
    )
    List<String> getInstansi(
            @Param("isActive") Integer active,
            @Param("isDeleted") Boolean isDeleted
    );

    /**
     * Counts every row for the year regardless of is_active or is_deleted. COUNT yields 0, not
     * null, when nothing matches.
     */
    @Query(value = "SELECT COUNT(certificate.id) AS jumlah FROM certificate WHERE" +
            " certificate.tahun = :tahun", nativeQuery = true
    )
    Integer findByTotalByTahun(
            @Param("tahun") Integer tahun
    );

    /**
     * DATE() drops the time part of created_at. Because tanggal is bound as a string, it must use
     * the database's date literal form (year-month-day) to match.
     */
    @Query(value = "SELECT * FROM certificate WHERE" +
            " DATE(certificate.created_at) = :tanggal",
            nativeQuery = true
    )
    List<Certificate> findByTotalPerHari(
            @Param("tanggal") String tanggal
    );

    /**
     * Uses the same day filter but hard-codes is_active = 1 and ignores is_deleted.
     */
    @Query(value = "SELECT * FROM certificate WHERE" +
            " certificate.is_active = 1" +
            " AND DATE(certificate.created_at) = :tanggal",
            nativeQuery = true
    )
    List<Certificate> findByTotalGeneratePerHari(
            @Param("tanggal") String tanggal
    );

    /**
     * Derived query on the tahun property with no is_active or is_deleted filtering.
     */
    List<Certificate> findByTahun(Integer tahun);


    /**
     * Derived query on code with no flag filtering; the Optional is empty when no row matches.
     */
    Optional<Certificate> findByCode(String code);

}
